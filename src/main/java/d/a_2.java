/*
 * Declares an abstract base class: f, k, o and p default to returning false, m does nothing, and
 * all other members are left abstract. It also nests a margin layout params type that carries a
 * gravity int, a deprecated abstract class made only of accessors plus e, and a single-method
 * interface that receives a boolean.
 */
package d;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

    /**
     * The non-abstract boolean hooks return false unless a subclass overrides them.
     */
    public boolean f() {
        return false;
    }

    public abstract boolean g();

    public abstract void h(boolean enabled);

    public abstract int i();

    public abstract Context j();

    public boolean k() {
        return false;
    }

    public abstract void l(Configuration newConfig);

    void m() {}

    public abstract boolean n(int keyCode, KeyEvent event);

    public boolean o(KeyEvent event) {
        return false;
    }

    public boolean p() {
        return false;
    }

    public abstract void q(boolean enabled);

    public abstract void r(boolean enabled);

    public abstract void s(CharSequence text);

    public abstract h.b_2 t(h.b_2.a_2 callback);

    /**
     * Layout params holding a gravity read from the ActionBarLayout styleable.
     */
    public static class a_3 extends ViewGroup.MarginLayoutParams {
        /**
         * The field initialiser gives NO_GRAVITY to every constructor that does not assign the
         * field itself.
         */
        public int a = Gravity.NO_GRAVITY;

        public a_3(int width, int height) {
            super(width, height);
            // Params built from a plain width and height get CENTER_VERTICAL | START instead of
            // NO_GRAVITY.
            a = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public a_3(Context context, AttributeSet attrs) {
            super(context, attrs);

            final TypedArray array = context.obtainStyledAttributes(attrs, c.j_2.ActionBarLayout);
            // Reads android:layout_gravity from the ActionBarLayout attributes, falling back to
            // NO_GRAVITY, and recycles the TypedArray once the value is read.
            a = array.getInt(c.j_2.ActionBarLayout_android_layout_gravity, Gravity.NO_GRAVITY);
            array.recycle();
        }

        /**
         * Only the size is copied from a generic source, so gravity stays at NO_GRAVITY.
         */
        public a_3(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Copying from another a_3 keeps both its margins and its gravity.
         */
        public a_3(a_3 source) {
            super(source);
            this.a = source.a;
        }
    }

    @Deprecated
    public static abstract class c_2 {
        public abstract CharSequence a();

        public abstract View b();

        public abstract Drawable c();

        public abstract CharSequence d();

        public abstract void e();
    }

    public interface b_2 {
        void a(boolean visible);
    }
}
