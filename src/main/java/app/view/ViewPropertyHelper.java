/*
 * Static setters and getters for view alpha, pivot, scale and translation that pick a backend on
 * each call. When ViewPropertyProxy.NEEDS_PROXY is set, they go through
 * ViewPropertyProxy.wrap(view); otherwise they call the View's own methods through
 * LegacyViewProperties. Callers use one API whichever path the flag selects.
 */
package app.view;

import android.view.View;

import animation.ViewPropertyProxy;

public final class ViewPropertyHelper {

	public static void setAlpha(View view, float value) {
		// The flag is read on every call rather than cached here, so each call follows the value
		// ViewPropertyProxy holds at that moment.
		if (ViewPropertyProxy.NEEDS_PROXY) {
			ViewPropertyProxy.wrap(view).setAlpha(value);
		} else {
			LegacyViewProperties.setAlpha(view, value);
		}
	}

	public static void setPivotX(View view, float value) {
		if (ViewPropertyProxy.NEEDS_PROXY) {
			ViewPropertyProxy.wrap(view).setPivotX(value);
		} else {
			LegacyViewProperties.setPivotX(view, value);
		}
	}

	public static void setPivotY(View view, float value) {
		if (ViewPropertyProxy.NEEDS_PROXY) {
			ViewPropertyProxy.wrap(view).setPivotY(value);
		} else {
			LegacyViewProperties.setPivotY(view, value);
		}
	}

	public static void setScaleX(View view, float value) {
		if (ViewPropertyProxy.NEEDS_PROXY) {
			ViewPropertyProxy.wrap(view).setScaleX(value);
		} else {
			LegacyViewProperties.setScaleX(view, value);
		}
	}

	public static void setScaleY(View view, float value) {
		if (ViewPropertyProxy.NEEDS_PROXY) {
			ViewPropertyProxy.wrap(view).setScaleY(value);
		} else {
			LegacyViewProperties.setScaleY(view, value);
		}
	}

	public static void setTranslationX(View view, float value) {
		if (ViewPropertyProxy.NEEDS_PROXY) {
			ViewPropertyProxy.wrap(view).setTranslationX(value);
		} else {
			LegacyViewProperties.setTranslationX(view, value);
		}
	}

	public static float getScaleX(View view) {
		// The same flag picks where the value is read from, so reads and writes go through one
		// backend.
		return ViewPropertyProxy.NEEDS_PROXY ? ViewPropertyProxy.wrap(view).getScaleX() :
        LegacyViewProperties.getScaleX(view);
	}

	public static float getScaleY(View view) {
		return ViewPropertyProxy.NEEDS_PROXY ? ViewPropertyProxy.wrap(view).getScaleY() :
        LegacyViewProperties.getScaleY(view);
	}

	/**
	 * Thin pass-through to the framework View property methods; it holds no state.
	 */
	public static final class LegacyViewProperties {

		public static void setAlpha(View view, float value) {
			view.setAlpha(value);
		}

		public static void setPivotX(View view, float value) {
			view.setPivotX(value);
		}

		public static void setPivotY(View view, float value) {
			view.setPivotY(value);
		}

		public static void setScaleX(View view, float value) {
			view.setScaleX(value);
		}

		public static void setScaleY(View view, float value) {
			view.setScaleY(value);
		}

		/**
		 * Sets the view's horizontal offset from its layout position directly on the View.
		 */
		public static void setTranslationX(View view, float value) {
			view.setTranslationX(value);
		}

		public static float getScaleX(View view) {
			return view.getScaleX();
		}

		/**
		 * Reads the vertical scale stored on the View itself.
		 */
		public static float getScaleY(View view) {
			return view.getScaleY();
		}

	}

}
