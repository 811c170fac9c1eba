/*
 * Shows a full-screen modal guard overlay on top of an Activity's content, in a login or a
 * navigation variant, and removes it again with a slide animation. show() inflates the layout,
 * adds it to the activity's content at match-parent size and animates it in. hide() looks the
 * overlay up again by a fixed view id, animates it out and only then detaches it, clears the
 * showing flag and notifies the hide handler. The OK button hides the overlay in the Login variant
 * and forwards an empty message to the click handler in the Navi variant.
 */
package th.co.fenrano.smartGBOOK.launcher;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class UserControlGuardView {

	public static enum GuardViewType {
		Login,
		Navi
	}

	private GuardViewType mGuardViewType;
	private Activity mActivity;
	private Handler mOnClickHandler = null;
	private Handler mHideHandler = null;
	private boolean isShowing = false;

	public UserControlGuardView(GuardViewType guardViewType, Activity activity, Handler okHandler, Handler hideHandler) {
		Log4z.debug("create instance. caller Activity = (" + activity + ")");
		// A null activity is rejected at once because inflating, adding content, finding views and
		// loading animations all need it; the two handlers may be null and are checked before use.
		if (null == activity) {
			throw new RuntimeException("LoginRequestView Activity is required.");
		}
		mGuardViewType = guardViewType;
		mActivity = activity;
		mOnClickHandler = okHandler;
		mHideHandler = hideHandler;
	}

	public boolean isShowing() {
		Log4z.debug("is showing = " + isShowing);
		return isShowing;
	}

	public void show() {
		Log4z.debug("show view.");
		// The flag is set before the view is built and stays true until the hide animation has
		// ended, so isShowing() reports true during both animations.
		isShowing = true;
		final View view = createView();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mActivity.addContentView(view, params);
		Animation animation = this.setAnimation(AnimationType.UP);
		view.startAnimation(animation);

		// Force hide softkeyboard when show up not due to edit text
		View currentFocusView = mActivity.getCurrentFocus();
		if (currentFocusView != null) {
			IBinder currentFocusToken = currentFocusView.getWindowToken();
			AppMain.hideKeyboard(currentFocusToken);
		}
	}

	public void hide() {
		Log4z.debug("hide view.");
		// If no view with this id is present, for example because the overlay was never shown or
		// was already removed, hide does nothing and the hide handler is not called.
		final View view = mActivity.findViewById(R.id.layout_loginRequestView);
		if ( view != null ) {
			Animation animation = this.setAnimation(AnimationType.DOWN);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) { /* Nop */ }
				@Override
				public void onAnimationRepeat(Animation animation) { /* Nop */ }
				@Override
				public void onAnimationEnd(Animation animation) {
					// Removal waits for the end of the slide-down animation so that it plays in
					// full; afterwards the hide handler gets an empty message with what 0.
					ViewGroup content = (ViewGroup)mActivity.findViewById(android.R.id.content);
					content.removeView(view);
					isShowing = false;
					if (mHideHandler != null) {
						mHideHandler.sendEmptyMessage(0);
					}
				}
			});
			view.startAnimation(animation);
		}
	}

	private View createView() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);

		// Inflated with a null parent; show() supplies the match-parent layout params when it adds
		// the view.
		final View view = inflater.inflate(R.layout.form_user_control_guard_view_layout, null);

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true; /* consume touches so the screen behind can't be tapped */
			}
		});

		Button okButton = (Button) view.findViewById(R.id.btn_go_map);
		okButton.setFocusable(false);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mGuardViewType == GuardViewType.Login) {
					UserControlGuardView.this.hide();
				} else if (mGuardViewType == GuardViewType.Navi) {
					if (mOnClickHandler != null) {
						mOnClickHandler.sendEmptyMessage(0);
					}
				}
			}
		});

		// localize adding
		TextView message		= (TextView) view.findViewById(R.id.textView_guardMessage);
		int goButtonRID			= 0;
		int guardMessageRID		= 0;

		if (mGuardViewType == GuardViewType.Login) {
			guardMessageRID	= R.string.sgm_guard_login_message;
			goButtonRID		= R.string.sgb_guard_login_button;
		} else if (mGuardViewType == GuardViewType.Navi) {
			guardMessageRID	= R.string.sgm_guard_navi_message;
			goButtonRID		= R.string.sgb_guard_navi_button;
		}

		message.setText(guardMessageRID);
		okButton.setText(goButtonRID);

		// Login puts focus on the overlay itself, while Navi puts it on the OK button, which was
		// made unfocusable above and is made focusable again only here.
		if (mGuardViewType == GuardViewType.Login) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		} else if (mGuardViewType == GuardViewType.Navi) {
			okButton.setFocusable(true);
			okButton.setFocusableInTouchMode(true);
			okButton.requestFocus();
		}

		return view;
	}

	private enum AnimationType {
		UP,
		DOWN
	}

	/**
	 * Maps UP to the show animation and DOWN to the hide animation; a fresh Animation is loaded on
	 * each call, so the listener that hide() attaches belongs only to that run.
	 */
	private Animation setAnimation(AnimationType type) {
		int resID;
		if (type == AnimationType.UP) {
			resID = R.anim.modal_show_animation;
		} else {
			resID = R.anim.modal_hide_animation;
		}
		return AnimationUtils.loadAnimation(mActivity, resID);
	}

}
