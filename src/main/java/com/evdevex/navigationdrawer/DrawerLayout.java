/*
 * Builds a fixed-size vertical drawer panel from an optional header, a content area and an
 * optional footer, sized from the SfNavigationDrawer it is given, and tracks drag speed for
 * touches inside it. The constructors call OnLoading, which sets padding and runs init to compute
 * Width and Height and create the three container views. Each setter, given a non-null view, puts
 * it in its container and calls RefreshSlider, which detaches the containers and re-adds them with
 * separators between them. Touches pass through onInterceptTouchEvent into onTouchEvent, which
 * sets the isSlider, isMoving and fromDrawer flags from pointer velocity.
 */
package com.evdevex.navigationdrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DrawerLayout extends LinearLayout {

	private View Header;
	private View Footer;
	private View ContentView;
	/**
	 * Source of the drawer position, the header, footer and drawer sizes in dp, the screen size
	 * and the isOpened state.
	 */
	SfNavigationDrawer mSlideDrawer;
	HeaderView hdView;
	FooterView ftView;
	/**
	 * Panel size in pixels, set once in init and reused for every child's layout params.
	 */
	float Width, Height;
	DrawerContentView drawerContentView;
	/**
	 * Touch flags: isSlider is set on down and up and cleared on a fast move, which also sets
	 * isMoving; fromDrawer is set in onInterceptTouchEvent and cleared on up.
	 */
	boolean isSlider = false;
	boolean fromDrawer = false;
	boolean isMoving = false;
	Activity appActivity;
	/**
	 * Obtained lazily on the first down or move, then cleared on each later down so one gesture's
	 * samples never mix with the next.
	 */
	private VelocityTracker mVelocityTracker = null;
	private double velocityX;
	private double velocityY;
	/**
	 * Display density used to turn dp sizes from the drawer into pixels.
	 */
	float scaleDensity;

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException here.
	 */
	public DrawerLayout(Context context, SfNavigationDrawer mSlideDrawer) {
		super(context);
		appActivity = (Activity) context;
		OnLoading(mSlideDrawer);
	}

	public DrawerLayout(Context context, AttributeSet attrs, SfNavigationDrawer slideDrawer) {
		super(context, attrs);
		appActivity = (Activity) context;
		OnLoading(slideDrawer);
	}

	/**
	 * A 2 px padding goes on the sides across the slide axis: left and right for side drawers, top
	 * and bottom for top and bottom drawers.
	 */
	private void OnLoading(SfNavigationDrawer slideDrawer) {
		this.mSlideDrawer = slideDrawer;
		if ((mSlideDrawer.getPosition() == Position.Left || mSlideDrawer.getPosition() == Position.Right))
			setPadding(2, 0, 2, 0);
		else
			setPadding(0, 2, 0, 2);
		init();
	}

	public View getHeader() {
		return Header;
	}

	/**
	 * Passing null removes the old header but skips RefreshSlider, so the layout keeps its
	 * previous arrangement until another change rebuilds it.
	 */
	public void setHeader(View header) {
		hdView.removeView(Header);
		Header = header;
		OnHeaderChanged(header);
	}

	private void OnHeaderChanged(View header) {
		if (header != null && drawerContentView != null && hdView != null) {
			RemovePrevParent(header);
			hdView.addView(header);
			RefreshSlider();
		}
	}

	public View getFooter() {
		return Footer;
	}

	public void setFooter(View footer) {
		ftView.removeView(Footer);
		Footer = footer;
		OnFooterChanged(footer);

	}

	public View getContentView() {
		return ContentView;
	}

	public void setContentView(View contentView) {
		drawerContentView.removeView(ContentView);
		ContentView = contentView;
		onContentChanged(contentView);
	}

	private void OnFooterChanged(View footer) {
		if (footer != null && drawerContentView != null) {
			RemovePrevParent(footer);
			ftView.addView(footer);
			RefreshSlider();
		}

	}

	private void onContentChanged(View contentView) {
		if(getContentView()!=null && drawerContentView != null) {
			RemovePrevParent(contentView);
			drawerContentView.addView(contentView);
			RefreshSlider();
		}

	}

	/**
	 * mSlideDrawer must already be set by OnLoading, since its screen size and drawer sizes are
	 * read here.
	 */
	void init() {
		screenWidth = mSlideDrawer.screenWidth;
		setOrientation(LinearLayout.VERTICAL);
		scaleDensity = getContext().getResources().getDisplayMetrics().density;
		if (mSlideDrawer != null)
			if (mSlideDrawer.getPosition() == Position.Left || mSlideDrawer.getPosition() == Position.Right) {
				// Example: a 240 dp side drawer at density 2 gives Width 480 px, with Height
				// taking the full screen height.
				Width = mSlideDrawer.getDrawerWidth() * scaleDensity;
				if (appActivity.getActionBar() != null) {
					Height = mSlideDrawer.screenHeight;
				} else
					Height = mSlideDrawer.screenHeight;

			} else if (mSlideDrawer.getPosition() == Position.Top || mSlideDrawer.getPosition() == Position.Bottom) {
				Width = mSlideDrawer.screenWidth;
				Height = mSlideDrawer.getDrawerHeight() * scaleDensity;
			}
		setLayoutParams(new ViewGroup.LayoutParams((int) Width, (int) Height));
		setBackgroundColor(Color.LTGRAY);
		hdView = new HeaderView(getContext());
		ftView = new FooterView(getContext());
		drawerContentView = new DrawerContentView(getContext());
		// No header, footer or content is set yet, so this first rebuild adds no containers.
		RefreshSlider();
	}

	/**
	 * Rebuilds all children from scratch: containers are detached first so addView does not fail
	 * on a view that already has a parent, and old separators are removed so they do not pile up.
	 */
	private void RefreshSlider() {
		drawerContentView.navigationDrawer = mSlideDrawer;
		drawerContentView.mDrawerLayout = this;
		if (drawerContentView != null || hdView != null || ftView != null) {
			RemovePrevParent(drawerContentView);
			RemovePrevParent(hdView);
			RemovePrevParent(ftView);
		}
		// Separators from the previous build are dropped, since new ones are added below.
		for (int i = getChildCount() - 1; i >= 0; i--)
			if (getChildAt(i) instanceof SeparatorView)
				removeViewAt(i);
		if (getHeader() != null) {
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams((int) Width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Header height is a dp value from the drawer scaled by density; the 2 px separators
			// are not subtracted from any other height.
			headerParams.height = (int) (mSlideDrawer.getDrawerHeaderHeight() * scaleDensity);
			addView(hdView, 0, headerParams);
			LinearLayout.LayoutParams headerSeparatorParams = new LinearLayout.LayoutParams((int) Width,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			headerSeparatorParams.height = 2;
			addView(new SeparatorView(getContext(), Width), 1, headerSeparatorParams);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams((int) Width,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Example: Height 1000 px with a 50 dp header at density 2 leaves 1000 - 100 = 900 px
			// for content.
			contentParams.height = (int) (Height - (mSlideDrawer.getDrawerHeaderHeight() * scaleDensity));
			addView(drawerContentView, 2, contentParams);
			if (getFooter() != null) {
				LinearLayout.LayoutParams contentAboveFooterParams = new LinearLayout.LayoutParams((int) Width,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// With a 40 dp footer as well, the same example gives 1000 - 100 - 80 = 820 px.
				contentAboveFooterParams.height = (int) (Height - (mSlideDrawer.getDrawerHeaderHeight() * scaleDensity)
						- (mSlideDrawer.getDrawerFooterHeight() * scaleDensity));
				// The content was just added at index 2 with the header-only height; it is
				// detached and re-added with the height that leaves room for the footer.
				RemovePrevParent(drawerContentView);
				addView(drawerContentView, 2, contentAboveFooterParams);
				LinearLayout.LayoutParams footerSeparatorParams = new LinearLayout.LayoutParams((int) Width,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				footerSeparatorParams.height = 2;
				addView(new SeparatorView(getContext(), Width), 3, footerSeparatorParams);
				LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams((int) Width,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				footerParams.height = (int) (mSlideDrawer.getDrawerFooterHeight() * scaleDensity);
				addView(ftView, 4, footerParams);
			}
		} else if (getFooter() != null) {
			// Without a header the content moves to index 0 and only the footer height is taken
			// from it.
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams((int) Width,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			contentParams.height = (int) (Height - (mSlideDrawer.getDrawerFooterHeight() * scaleDensity));
			addView(drawerContentView, 0, contentParams);
			LinearLayout.LayoutParams footerSeparatorParams = new LinearLayout.LayoutParams((int) Width,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			footerSeparatorParams.height = 2;
			addView(new SeparatorView(getContext(), Width), 1, footerSeparatorParams);
			LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams((int) Width,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			footerParams.height = (int) (mSlideDrawer.getDrawerFooterHeight() * scaleDensity);
			addView(ftView, 2, footerParams);
		} else if (getContentView() != null) {
			// Content alone fills the whole panel; with neither header, footer nor content set,
			// nothing is added.
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams((int) Width, (int) Height);
			addView(drawerContentView, 0, contentParams);
		}
	}

	/**
	 * Child must be non-null; it is detached from whatever ViewGroup holds it so it can be added
	 * elsewhere.
	 */
	void RemovePrevParent(View Child) {
		ViewGroup prevParent = (ViewGroup) Child.getParent();
		if (prevParent != null)
			prevParent.removeView(Child);
	}

	/**
	 * Returning true while closed reports every event as handled, so no child view receives
	 * touches.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motion) {
		// Swallow touches while the drawer is closed
		if (!mSlideDrawer.isOpened)
			return true;
		return super.dispatchTouchEvent(motion);
	}

	float screenWidth;

	/**
	 * Runs the velocity tracking in onTouchEvent for every event seen here, then lets LinearLayout
	 * decide whether to intercept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		fromDrawer = true;
		onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int pointerIndex = ev.getActionIndex();
		int activePointerId = ev.getPointerId(pointerIndex);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// A new gesture starts out treated as a slide until a fast move says otherwise.
			isSlider = true;
			if (mVelocityTracker == null) {
				// Retrieve a new VelocityTracker object to watch the velocity
				// of a motion.
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				// Reset the velocity tracker back to its initial state.
				mVelocityTracker.clear();
			}

			break;
		}
		case MotionEvent.ACTION_UP:
			// Lifting the finger ends the gesture, so the move flags here and on the content view
			// are cleared.
			fromDrawer = false;
			isSlider = true;
			isMoving = false;
			drawerContentView.isXMoving = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mVelocityTracker == null) {
				// Retrieve a new VelocityTracker object to watch the velocity
				// of a motion.
				mVelocityTracker = VelocityTracker.obtain();
			}
			// Down does not add a sample, so the first tracked sample comes from the first move.
			mVelocityTracker.addMovement(ev);
			// When you want to determine the velocity, call
			// computeCurrentVelocity(). Then call getXVelocity() and
			// getYVelocity()
			// to retrieve the velocity for each pointer ID.
			mVelocityTracker.computeCurrentVelocity(1000);
			// Units of 1000 make these readings pixels per second for the pointer that caused this
			// event.
			velocityX = VelocityTrackerCompat.getXVelocity(mVelocityTracker, activePointerId);
			velocityY = VelocityTrackerCompat.getYVelocity(mVelocityTracker, activePointerId);
			if (mSlideDrawer.getPosition() == Position.Left || mSlideDrawer.getPosition() == Position.Right) {
				// Only speed along the slide axis counts: beyond 500 px/s either way, the gesture
				// stops being a slide and is marked as moving.
				if ((velocityX < -500) || velocityX > 500) {
					isSlider = false;
					isMoving = true;
				}
			} else {
				if ((velocityY < -500) || (velocityY > 500)) {
					isSlider = false;
					isMoving = true;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
