/*
 * Base fragment that inflates its ViewBinding in onCreateView through the constructor block, with
 * attachToParent false. It then runs initPresenter, initViews and optional EventBus registration
 * in that order and returns the binding root. Registration is skipped when already registered,
 * because onCreateView can run more than once per instance while unregistering happens only in
 * onDestroy. One lazily created progress Alert is shared by the loading methods.
 */
package com.altavan.akasodv.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.altavan.akasodv.common.widget.Alert
import org.greenrobot.eventbus.EventBus

/**
 * fragment基类
 */
abstract class BaseFragment<VB : ViewBinding>(val block: (LayoutInflater, ViewGroup?, Boolean) -> VB) : Fragment() {

    /**
     * Set in onCreateView; reading binding earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var _binding: VB

    val binding:VB
        get() = _binding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = block(inflater,container,false)
        initPresenter()
        initViews()
        // The isRegistered check stops a second registration when the view is recreated for the
        // same fragment instance.
        if(isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        return binding.root
    }



    abstract fun initViews()

    open fun initPresenter(){}

    fun getDataFromServer(){}

    open fun isRegisterEventBus() = false

    override fun onDestroy() {
        super.onDestroy()
        if(isRegisterEventBus()){
            EventBus.getDefault().unregister(this)
        }
    }

    open fun showLoading() {
        if (loading == null) {
            // requireContext throws IllegalStateException if the fragment is not attached when
            // this is called.
            loading = Alert(requireContext()).builder(Alert.Type.PROGRESS).setProgressTextGone()
            loading!!.show()
        } else {
            if (!loading!!.isShow ) loading!!.show()
        }
    }

    open fun hideLoading() {
        // Does nothing when no dialog has been created yet.
        loading?.dissmiss()
    }

    open fun showNotCancelLoading() {
        if (loading == null) {
            // Outside-touch cancel is turned off only if this call creates the dialog; if
            // showLoading created it first, that dialog is reused as it is.
            loading = Alert(requireContext()).builder(Alert.Type.PROGRESS).setCanceledOnTouchOutside(false)
                .setProgressTextGone()
            loading!!.show()
        } else {
            if (!loading!!.isShow ) loading!!.show()
        }
    }

    private var loading: Alert? = null
}
