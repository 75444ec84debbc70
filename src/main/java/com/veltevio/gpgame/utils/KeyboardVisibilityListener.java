/*
 * Detects the soft keyboard by watching global layout of a root view and comparing the window's
 * visible frame height with the root view height. A gap over 100 px while the state is hidden
 * flips it to shown and passes the gap to listeners. A gap under 100 px while shown flips it back
 * and tells listeners the keyboard hid. The constructor registers with the view tree observer at
 * once, and listeners are called in the order they were added.
 */
package com.veltevio.gpgame.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private final View rootView;

	private boolean keyboardVisible;

	private int keyboardHeight;

	private final List<KeyboardListener> listeners;

	public KeyboardVisibilityListener(final View rootView, boolean keyboardVisible) {
		listeners = new LinkedList<KeyboardListener>();
		this.rootView = rootView;
		this.keyboardVisible = keyboardVisible;
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	public KeyboardVisibilityListener(final View rootView) {
		this(rootView, false);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		// r will be populated with the coordinates of your view that area still
		// visible.
		rootView.getWindowVisibleDisplayFrame(r);

		int heightDiff = rootView.getRootView().getHeight()
				- (r.bottom - r.top);
		// For example, a 1920 px root with a visible frame of 1100 px gives 820, which is reported
		// as the keyboard height. A gap of exactly 100 changes nothing.
		if (!keyboardVisible && heightDiff > 100) {
			// if more than 100 pixels, its probably a keyboard...
			keyboardVisible = true;
			notifyKeyboardShown(heightDiff);
		} else if (keyboardVisible && heightDiff < 100) {
			keyboardVisible = false;
			notifyKeyboardHidden();
		}
	}

	public void addListener(final KeyboardListener keyboardListener) {
		listeners.add(keyboardListener);
	}

	public void removeListener(final KeyboardListener keyboardListener) {
		listeners.remove(keyboardListener);
	}

	private void notifyKeyboardShown(final int height) {
		keyboardHeight = height;
		for (final KeyboardListener listener : listeners) {
			if (listener != null) {
				listener.onKeyboardShown(height);
			}
		}
	}
	
	private void notifyKeyboardHidden() {
		for (final KeyboardListener listener : listeners) {
			if (listener != null) {
				listener.onKeyboardHidden();
			}
		}
	}

	public interface KeyboardListener {
		void onKeyboardShown(final int keyboardHeight);

		void onKeyboardHidden();
	}

}
