package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old Android support library's ViewCompat (com.android.support, which no
 * registry here serves), holding the one member GraphView calls.
 */
public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
