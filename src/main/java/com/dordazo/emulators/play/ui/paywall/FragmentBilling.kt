/*
 * Fills a subscription card from BillingViewModel's product state. setViewBinding supplies the
 * inflated card, which the binding property reads back cast. setData subscribes to the state, and
 * each emission rewrites the texts, the trial line and the subscribe button. A click on that
 * button asks the same model to buy the offer from that emission.
 */
package com.dordazo.emulators.play.ui.paywall

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.databinding.BillingCardBinding
import com.dordazo.emulators.play.ui.fragment.BaseFragment
import com.dordazo.emulators.play.ui.paywall.model.BillingViewModel

/**
 * In-app paywall content, shown in closeable_paywall's fragmentContainerView3: one card for the
 * premium subscription's first offer. The subscribe button stays disabled while the store offers
 * nothing.
 */
class FragmentBilling : BaseFragment() {

    private val binding: BillingCardBinding?
        get() = viewBinding as? BillingCardBinding

    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        BillingCardBinding.inflate(inflater, container, false)

    override fun setData(baseActivity: FragmentActivity) {
        // Scoped to the activity, so this fragment shares the model and its store connection with
        // the activity's other screens.
        val billingViewModel = ViewModelProvider(baseActivity)[BillingViewModel::class.java]
        // Drops any observer this fragment added before, so a second setData call still gives one
        // update per emission.
        billingViewModel.liveState.removeObservers(this)
        billingViewModel.liveState.observe(this) { product ->
            val binding = binding ?: return@observe
            val offer = product?.offers?.firstOrNull()
            val basePhase = offer?.basePhase
            val trialPhase = offer?.trialPhase
            binding.tvName.text = product?.name ?: ""
            binding.tvPrice.text = basePhase?.formattedPrice ?: ""
            binding.tvDesc.text = basePhase?.billingPeriod?.let {
                // A period with count 1 and name MONTH gives "1 month" as the string's argument.
                getString(R.string.offer_card_billing_info, "${it.count} ${it.period.name.lowercase()}")
            } ?: ""
            binding.tvEconomy.isVisible = trialPhase != null
            binding.tvEconomy.text = trialPhase?.billingPeriod?.let {
                getString(R.string.offer_description_prefix, "${it.count} ${it.period.name.lowercase()}")
            } ?: ""
            binding.btnSubscribe.isEnabled = offer != null
            // The listener is set again on each emission, so a click buys the offer currently
            // shown.
            binding.btnSubscribe.setOnClickListener {
                if (offer != null) billingViewModel.buy(baseActivity, offer)
            }
        }
    }
}
