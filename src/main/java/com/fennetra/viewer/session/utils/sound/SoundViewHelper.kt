package com.fennetra.viewer.session.utils.sound

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.common.hash.i_2
import com.google.common.hash.w_2
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.Arrays
import java.util.logging.Logger

/**
 * Every operation here is abstract except the hooks with no-op defaults and the byte helpers that
 * all funnel into f.
 */
abstract class SoundViewHelper : i_2 {
    abstract fun prepare()
    abstract fun release()
    abstract fun getContext(): Context
    abstract fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    abstract fun getState(): Int
    abstract fun setVisibleState(show: Boolean)
    abstract fun onScrollStateChanged(newState: Int)
    abstract fun onScrolled(view: View, dx: Int, dy: Int)
    abstract fun onFling(view: View, velocityX: Float, velocityY: Float)
    abstract fun isAttached(): Boolean
    abstract fun clampX(view: View, touchX: Int): Int
    abstract fun clampY(view: View, touchY: Int): Int
    abstract fun canScrollTo(view: View, rawX: Int): Boolean
    abstract fun reset()
    abstract fun setHint(hint: CharSequence?)
    abstract fun setText(string: CharSequence)
    abstract fun appendChar(char: Char): i_2
    abstract fun setTitle(title: String?)
    abstract fun setEnabledState(enabled: Boolean)
    abstract fun setListener(listener: h.a_2)
    abstract fun setMode(mode: Int)
    abstract fun setOrientation(orientation: Int)
    abstract fun setProgress(progress: Float)
    abstract fun setSelected(selected: Boolean)
    abstract fun setChecked(checked: Boolean)



    open fun onStart() {}
    open fun onStop() {}
    open fun onKeyEvent(event: KeyEvent?): Boolean = false
    open fun onLayoutChanged(position: Int, offset: Int) {}
    open fun onViewAttached(view: View, pos: Int) {}
    open fun isEnabledState(): Boolean = false
    open fun isEmptyState(): Boolean = false
    open fun getCount(): Int = 0
    open fun getViewMode(view: View): Int = 0
    open fun isReady(): Boolean = false
    open fun getWorkSpecInfo(e: androidx.work.impl.model.e_2): j.b_2? {
        return null
    }

    override fun e(input: CharSequence, charset: Charset): i_2 = g(input, charset)

    /**
     * The text is encoded with the caller's charset first, so the same characters give different
     * bytes under different charsets.
     */
    override fun g(input: CharSequence, charset: Charset): i_2 {
        val bytesToDecode = input.toString().toByteArray(charset)
        return decodeBytes(bytesToDecode)
    }

    override fun c(input: ByteArray): w_2 {
        return decodeBytes(input)
    }

    /**
     * The whole array is passed, from offset 0 for bytes.size bytes; an empty array reaches f with
     * a count of 0.
     */
    open fun decodeBytes(bytes: ByteArray): i_2 {
        return f(bytes, 0, bytes.size)
    }


    companion object {
        /**
         * @throws IllegalArgumentException
         */
        @JvmStatic
        fun instantiateClass(className: String) {
            // A missing class becomes IllegalArgumentException and constructor failures become
            // RuntimeException; even a successful instance ends in the RuntimeException below, so
            // this never returns normally.
            val clazz: Class<*> = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val moduleInstance: Any = try {
                // This needs a no-argument constructor; without one, NoSuchMethodException is
                // reported through throwInstantiationError.
                clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwInstantiationError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwInstantiationError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiationError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwInstantiationError(clazz, e)
            }
            throw RuntimeException("Expected instanceof GlideModule, but found: $moduleInstance")
        }

        @JvmStatic
        fun throwInstantiationError(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        @JvmStatic
        fun logFine(task: p4.a_2, queue: p4.b_2, format: String) {
            val logger: Logger = p4.c_2.i
            // The format is left-aligned in 22 columns, so "run" is followed by 19 spaces and the
            // task values line up.
            logger.fine(queue.f + " " + String.format("%-22s", format) + ": " + task.c)
        }

        @JvmStatic
        fun tintImageButton(textInputLayout: TextInputLayout, imageButton: CheckableImageButton, defaultColor: ColorStateList?) {
            val icon = imageButton.drawable
            // The icon is left untouched when there is no drawable, no color, or a color that is
            // not stateful.
            if (imageButton.drawable != null && defaultColor != null && defaultColor.isStateful) {
                val boxColorsState = textInputLayout.drawableState
                val buttonColorsState = imageButton.drawableState
                // The layout's states come first and the button's are copied after them; with 2
                // and 3 states the array has 5 entries and the button's fill 2..4.
                val combinedState = Arrays.copyOf(boxColorsState, boxColorsState.size + buttonColorsState.size)
                System.arraycopy(buttonColorsState, 0, combinedState, boxColorsState.size, buttonColorsState.size)
                val newColor = defaultColor.getColorForState(combinedState, defaultColor.defaultColor)
                // mutate() stops the tint from reaching other drawables that share the same
                // constant state.
                val wrappedIcon = icon.mutate()
                E.a_2.h(wrappedIcon, ColorStateList.valueOf(newColor))
                imageButton.setImageDrawable(wrappedIcon)
            }
        }

        @JvmStatic
        fun applyImageTint(
            inputLayout: TextInputLayout,
            imageButton: CheckableImageButton,
            defaultColor: ColorStateList?,
            defaultMode: PorterDuff.Mode?
        ) {
            var icon = imageButton.drawable
            if (icon != null) {
                // The icon is mutated before any tint, so even a null or non-stateful color is
                // applied to a private copy.
                icon = icon.mutate()
                if (defaultColor != null && defaultColor.isStateful()) {
                    val boxColorsState = inputLayout.drawableState
                    val buttonColorsState = imageButton.drawableState
                    val combinedState = Arrays.copyOf(boxColorsState, boxColorsState.size + buttonColorsState.size)
                    System.arraycopy(
                        buttonColorsState, 0, combinedState, boxColorsState.size,
                        buttonColorsState.size
                    )
                    val newColor =
                        defaultColor.getColorForState(combinedState, defaultColor.defaultColor)
                    E.a_2.h(icon, ColorStateList.valueOf(newColor))
                } else {
                    E.a_2.h(icon, defaultColor)
                }
                // A null mode leaves the icon's current tint mode in place.
                if (defaultMode != null) {
                    E.a_2.i(icon, defaultMode)
                }
            }
            // This is a reference check, so the drawable is only replaced when mutate() returned a
            // new instance.
            if (imageButton.drawable !== icon) {
                imageButton.setImageDrawable(icon)
            }
        }

        @JvmStatic
        fun updateClickability(button: CheckableImageButton, listener: View.OnLongClickListener?) {
            val hasOnClickListeners = button.hasOnClickListeners()
            val hasLongClickListener = listener != null
            // A long-click listener alone keeps the button focusable, but clicking and pressing
            // need a real click listener.
            val focusable = hasOnClickListeners || hasLongClickListener
            button.isFocusable = focusable
            button.isClickable = hasOnClickListeners
            button.setPressable(hasOnClickListeners)
            button.isLongClickable = hasLongClickListener
            // 1 and 2 are View.IMPORTANT_FOR_ACCESSIBILITY_YES and NO, so a button with no
            // listeners is hidden from accessibility.
            val importance = if (focusable) 1 else 2
            button.importantForAccessibility = importance
        }

        @JvmStatic
        fun rangeEquals(
            a: ByteArray,
            b: ByteArray,
            aOffset: Int,
            bOffset: Int,
            count: Int
        ): Boolean {
            // There are no bounds checks; both ranges must hold count bytes. A count of 0 always
            // returns true.
            for (i in 0 until count) {
                if (a[aOffset + i] != b[bOffset + i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // `offset or byteCount` is negative if either value is. `size - offset < byteCount`
            // avoids overflowing offset + byteCount; size 10, offset 4, byteCount 7 throws.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun toScaleType(scaleType: Int): ImageView.ScaleType {
            // Any value not listed, including 4, falls back to CENTER.
            return when (scaleType) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun formatDuration(ns: Long): String {
            // Long division truncates toward zero, so half a unit is added to positive values and
            // subtracted from negative ones to round away from zero. 999_500 ns therefore shows as
            // 1 ms rather than 1000 µs, and -1500 ns gives -2 µs.
            val dv = when {
                ns <= -999500000 -> "${(ns - 500000000) / 1000000000} s "
                ns <= -999500 -> "${(ns - 500000) / 1000000} ms"
                ns <= 0 -> "${(ns - 500) / 1000} \u00b5s"
                ns < 999500 -> "${(ns + 500) / 1000} \u00b5s"
                ns < 999500000 -> "${(ns + 500000) / 1000000} ms"
                else -> "${(ns + 500000000) / 1000000000} s "
            }
            // Seconds carry a trailing space so every unit is two characters; %6s then
            // right-aligns the result, so 1_234_567 ns becomes "  1 ms".
            return String.format("%6s", dv)
        }

    }
}
