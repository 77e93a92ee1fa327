/*
 * Binds the fragment_downloaded_games layout and gives typed access to four views: the list
 * container, the open-folder frame, the recycler view and the empty-list text. inflate creates the
 * view tree and delegates to bind. bind finds the four children in a set order and builds the
 * binding only when all of them exist; otherwise it reports the first missing id.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;

public final class FragmentDownloadedGamesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout downloadListLayout;

  @NonNull
  public final FrameLayout openDownloadsFolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmptyList;

  private FragmentDownloadedGamesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout downloadListLayout, @NonNull FrameLayout openDownloadsFolder,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEmptyList) {
    this.rootView = rootView;
    this.downloadListLayout = downloadListLayout;
    this.openDownloadsFolder = openDownloadsFolder;
    this.recyclerView = recyclerView;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedGamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even without attaching, lets the inflater create the root's layout
    // params from the parent. With a null parent, the root's layout attributes from the XML are
    // not applied.
    View root = inflater.inflate(R.layout.fragment_downloaded_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedGamesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.download_list_layout;
      // The generic lookup returns whatever view carries the id. A view of another type fails the
      // implicit cast to LinearLayout on assignment with a ClassCastException.
      LinearLayout downloadListLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadListLayout == null) {
        break missingId;
      }

      id = R.id.open_downloads_folder;
      FrameLayout openDownloadsFolder = ViewBindings.findChildViewById(rootView, id);
      if (openDownloadsFolder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      return new FragmentDownloadedGamesBinding((FrameLayout) rootView, downloadListLayout,
          openDownloadsFolder, recyclerView, tvEmptyList);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies the
    // exact id. The failure is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
