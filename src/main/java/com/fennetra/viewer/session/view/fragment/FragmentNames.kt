package com.fennetra.viewer.session.view.fragment

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

// The whiteboard fragments call androidx Fragment and FragmentTransaction members by their
// obfuscated names. These map each name onto the real API.

/** getActivity(): null while the fragment is not attached. */
internal fun Fragment.C(): FragmentActivity? = activity

/** getResources(). */
internal fun Fragment.H(): Resources = resources

/** getString(resId). */
internal fun Fragment.I(resId: Int): String = getString(resId)

/** requireActivity(). */
internal fun Fragment.l0(): FragmentActivity = requireActivity()

/** getSupportFragmentManager(). */
internal fun FragmentActivity.I(): FragmentManager = supportFragmentManager

/** A new transaction on [fragmentManager] (the fragments built one as `new BackStackRecord(fm)`). */
internal fun beginTransaction(fragmentManager: FragmentManager): FragmentTransaction =
    fragmentManager.beginTransaction()

/** remove(fragment). */
internal fun FragmentTransaction.h(fragment: Fragment): FragmentTransaction = remove(fragment)

/** Commits; with [allowStateLoss] as commitAllowingStateLoss(). */
internal fun FragmentTransaction.f(allowStateLoss: Boolean): Int =
    if (allowStateLoss) commitAllowingStateLoss() else commit()
