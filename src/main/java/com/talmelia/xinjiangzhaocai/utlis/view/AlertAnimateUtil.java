/*
 * Picks the enter or exit animation resource for a given gravity.
 */
package com.talmelia.xinjiangzhaocai.utlis.view;

import android.view.Gravity;

import com.talmelia.xinjiangzhaocai.R;

public class AlertAnimateUtil {
        private static final int INVALID = -1;

        /**
         * Only exact BOTTOM and CENTER are mapped; any other value, including combined flags,
         * returns INVALID (-1), which callers need to check for.
         */
        static int getAnimationResource(int gravity, boolean isInAnimation) {
            int animResource = INVALID;
            switch (gravity) {
                case Gravity.BOTTOM:
                    animResource = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                    break;

                case Gravity.CENTER:
                    animResource = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;

            }

            return animResource;
        }

}
