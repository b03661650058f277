/*
 * Puts Fragment pages into a ViewPager through one FragmentTransaction shared across an update
 * pass. createItem, bindItem, destroyView and setPrimaryItem each open that transaction lazily and
 * queue add, attach, detach and max-lifecycle changes. finishUpdate then commits the transaction
 * at once and clears it. Pages are found again by a tag built from the container id and the
 * position. Only the primary page may reach RESUMED with its menu shown.
 */
package com.draleren.expressnews.kotlin.business.base.adapter

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

/**
 * FragmentPageAdapter.
 */
abstract class MyFragmentPageAdapter(
    private val fragmentManager: FragmentManager,
    hasCache: Boolean = true
) : CachePageAdapter(hasCache) {
    private var currentTransaction: FragmentTransaction? = null
    /**
     * This is the page currently allowed to reach RESUMED, and it is compared by identity.
     */
    private var primaryFragment: Fragment? = null
    abstract fun getItem(position: Int): Fragment
    override fun bindItem(container: ViewGroup, obj: Any, position: Int) {
        val tag = getFragmentTag(container.id, position)
        if (currentTransaction == null) currentTransaction = fragmentManager.beginTransaction()
        // A fragment already registered under this tag is attached in place of obj, and obj is
        // added as a new fragment only when none is found.
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            currentTransaction?.attach(fragment)
            if (fragment.view?.width==0){
                fragment.view?.requestLayout()
            }
        } else {
            fragment = obj as Fragment
            currentTransaction?.add(container.id, fragment, tag)
        }
        if (primaryFragment !== fragment) {
            fragment.setMenuVisibility(false)
            // Every page that is not the primary one is capped at STARTED, with its menu hidden.
            currentTransaction?.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
        }
    }

    override fun createItem(container: ViewGroup, position: Int): Any {
        val tag = getFragmentTag(container.id, position)
        if (currentTransaction == null) currentTransaction = fragmentManager.beginTransaction()
        // Returning the fragment already registered under the tag avoids a second instance for the
        // same page, so getItem is called only when none exists.
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            return fragment
        }
        return getItem(position)
    }

    override fun destroyView(container: ViewGroup, position: Int, obj: Any) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        currentTransaction?.detach(obj as Fragment)
    }

    open fun getFragmentTag(viewId: Int, id: Int): String {
        // For example, container id 100 and position 3 give "android:switcher:100:3".
        return "android:switcher:" + viewId + ":" + id
    }

    @Suppress("DEPRECATION")
    override fun finishUpdate(container: ViewGroup) {
        if (currentTransaction != null) {
            // Runs all queued operations synchronously, even after state has been saved, and
            // resetting to null lets the next pass begin a fresh transaction.
            currentTransaction!!.commitNowAllowingStateLoss()
            currentTransaction = null
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == (obj as Fragment).view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        val fragment: Fragment = obj as Fragment
        if (fragment !== primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment?.setMenuVisibility(false)
                currentTransaction?.setMaxLifecycle(primaryFragment!!, Lifecycle.State.STARTED)
            }
            fragment.setMenuVisibility(true)
            currentTransaction?.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            primaryFragment = fragment
        }
    }

    @Suppress("DEPRECATION")
    override fun startUpdate(container: ViewGroup) {
        // The container id is part of every tag and is the target of add(), so a container without
        // an id cannot be used.
        check(container.id != View.NO_ID) {
            "ViewPager with adapter " + this + " requires a view id"
        }
    }
}
