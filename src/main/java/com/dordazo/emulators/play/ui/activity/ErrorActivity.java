package com.dordazo.emulators.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dordazo.emulators.play.databinding.ActivityErrorBinding;

/**
 * Shows the stack trace of a crash passed in EXTRA_ERROR; the send button hands it to any app
 * that takes text.
 */
public class ErrorActivity extends AppCompatActivity {
    public static final String EXTRA_ERROR = "extra_error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityErrorBinding binding = ActivityErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String error = getIntent().getStringExtra(EXTRA_ERROR);
        binding.tvError.setText(error);
        binding.sendButton.setOnClickListener(v -> startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, error),
                null)));
    }
}
