/*
 * Gives a TextView link handling: touching a clickable span selects it on press and clicks it on
 * release, and Enter or D-pad center clicks the span that is currently selected. URL spans are
 * never clicked directly. A UrlClickSpan is built from their URL and clicked instead. When no span
 * applies, both the touch path and the key path fall back to LinkMovementMethod. Instances come
 * from getInstance or obtain, which lazily fill two separate static fields without locking.
 */
package com.veltevio.gpgame.utils;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {

	private static ClickableLinkMovementMethod sInstance;

	public static MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new ClickableLinkMovementMethod();
		}
		return sInstance;
	}

	@Override
	@SuppressLint("NewApi")
	protected boolean handleMovementKey(TextView widget, Spannable buffer,
										int keyCode, int movementMetaState, KeyEvent event) {
		boolean consume;

		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Only an unmodified first key-down is handled here. Repeats, key-ups and keys with
			// modifiers go to the default case.
			if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						event.getRepeatCount() == 0) {
					// With direction 1, moveToLink clicks the selected link but reports false, so
					// control continues into default and the superclass also gets the key.
					if (moveToLink(1, widget, buffer)) {
						consume = true;
						break;
					}
				}
			}
		default:
			consume = super.handleMovementKey(widget, buffer, keyCode,
					movementMetaState, event);
		}

		return consume;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
								MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns touch coordinates into layout coordinates by removing padding and adding
			// scroll. For example, a tap at x=50 with 20 px left padding and 100 px horizontal
			// scroll maps to x=130.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// URL spans are replaced by the app's own click span before clicking
					if (link[0] instanceof URLSpan) {
						URLSpan urlSpan = (URLSpan)link[0];
						// Only the local array entry is replaced, so the span stored in the buffer
						// stays the same.
						link[0] = new UrlClickSpan(urlSpan.getURL());
					}
					link[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					// Selecting the span's range on press highlights the link until release.
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				// Returning true consumes both press and release, so the superclass does not also
				// act on them.
				return true;
			} else
				Selection.removeSelection(buffer);
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	private boolean moveToLink(int direction, TextView widget, Spannable buffer) {
		boolean found = false;
		Layout layout = widget.getLayout();

		// The visible text window runs from the scroll offset down by the view height minus
		// vertical padding. Only spans on lines inside that window are candidates.
		int top = widget.getScrollY();
		int height = widget.getHeight() - (widget.getTotalPaddingTop() + widget.getTotalPaddingBottom());
		int bottom = top + height;

		int topLine = layout.getLineForVertical(top);
		int bottomLine = layout.getLineForVertical(bottom);

		int topStart = layout.getLineStart(topLine);
		int bottomEnd = layout.getLineEnd(bottomLine);

		ClickableSpan[] candidates = buffer.getSpans(topStart, bottomEnd, ClickableSpan.class);

		int selectionStart = Selection.getSelectionStart(buffer);
		int selectionEnd = Selection.getSelectionEnd(buffer);

		int a = Math.min(selectionStart, selectionEnd);
		int b = Math.max(selectionStart, selectionEnd);

		// With no selection, the end of the text is used as the selection point when noCopyMarker
		// is attached to the buffer.
		if (a < 0 && (buffer.getSpanStart(ClickableLinkMovementMethod.noCopyMarker) >= 0)) {
			a = b = buffer.length();
		}

		// A selection below the visible window becomes MAX_VALUE and one above it becomes -1, so
		// the searches below start from an edge of what is shown.
		if (a > bottomEnd) {
			a = b = Integer.MAX_VALUE;
		}

		if (b < topStart) {
			a = b = -1;
		}

		switch(direction) {
		case 1:
			// Direction 1 clicks only when a non-empty selection overlaps exactly one clickable
			// span. Several spans or none do nothing.
			if (a != b) {
				ClickableSpan[] currentBest = buffer.getSpans(a, b, ClickableSpan.class);
				if (currentBest.length == 1) {
					if (currentBest[0] instanceof URLSpan) {
						URLSpan urlSpan = (URLSpan)currentBest[0];
						currentBest[0] = new UrlClickSpan(urlSpan.getURL());
					}
					currentBest[0].onClick(widget);
				}
			}
			break;
		case 2: {
			int bestStart = -1;
			int bestEnd = -1;

			// Direction 2 picks the visible span that ends latest before the selection end, or the
			// latest-ending span overall when the selection is empty. The selection is then set
			// from end to start.
			for (int i = 0; i < candidates.length; i++) {
				int end = buffer.getSpanEnd(candidates[i]);

				if (end < b || a == b) {
					if (end > bestEnd) {
						bestStart = buffer.getSpanStart(candidates[i]);
						bestEnd = end;
					}
				}
			}

			if (bestStart >= 0) {
				Selection.setSelection(buffer, bestEnd, bestStart);
				found = true;
			}
			break;
		}
		case 3: {
			int bestStart = Integer.MAX_VALUE;
			int bestEnd = Integer.MAX_VALUE;

			// Direction 3 picks the visible span that starts earliest after the selection start,
			// or the earliest overall when the selection is empty.
			for (int i = 0; i < candidates.length; i++) {
				int start = buffer.getSpanStart(candidates[i]);

				if (start > a || a == b) {
					if (start < bestStart) {
						bestStart = start;
						bestEnd = buffer.getSpanEnd(candidates[i]);
					}
				}
			}

			if (bestEnd < Integer.MAX_VALUE) {
				Selection.setSelection(buffer, bestStart, bestEnd);
				found = true;
			}
			break;
		}
		}

		return found;
	}

	private static Object noCopyMarker = new NoCopySpan.Concrete();
	private static ClickableLinkMovementMethod instance;
	/**
	 * Returns its own lazily created instance, which is separate from the one getInstance keeps.
	 */
	public static MovementMethod obtain() {
		if (instance == null) {
			instance = new ClickableLinkMovementMethod();
		}
		return instance;
	}
}
