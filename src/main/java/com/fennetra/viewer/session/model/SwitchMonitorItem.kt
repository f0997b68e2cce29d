/*
 * Pairs a drawable with a number; both can be reassigned later.
 */
package com.fennetra.viewer.session.model

import android.graphics.drawable.Drawable

class SwitchMonitorItem(var drawable: Drawable, var number: Int) {}
