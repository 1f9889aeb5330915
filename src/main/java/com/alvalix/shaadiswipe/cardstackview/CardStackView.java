/*
 * Keeps at most three adapter cards as children and rebuilds them from scratch on every change,
 * with deeper cards shifted and narrowed. The state's topIndex is the adapter position on top:
 * swipes raise it, reverse lowers it, and an adapter change keeps or resets it depending on
 * setPaginationReserved. Touch handling moves and tilts the top child and reports drag fractions
 * to the listener. On release it either calls executeSwipe or animates the card back. The swiping
 * flag blocks touch and further swipe calls while a caller's animation runs.
 */
package com.alvalix.shaadiswipe.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * A stack of cards made by an adapter. The top card follows the finger: let go past a quarter of
 * the view it leaves to the left, right or top (or bottom), otherwise it springs back; a tap is a
 * click. swipe() sends the top card away with the caller's animation and reverse() brings the
 * last swiped card back.
 */
public class CardStackView extends FrameLayout {
    /**
     * loadCards builds at most this many views, so only positions topIndex to topIndex + 2 exist
     * as children.
     */
    private static final int VISIBLE_COUNT = 3;
    /**
     * The offset for each level of depth, in dp, is converted to pixels in loadCards: at density
     * 2.0 the second card is shifted 16 px and the third 32 px.
     */
    private static final float STACK_OFFSET_DP = 8f;
    private final CardStackState state = new CardStackState();
    private final StackFrom stackFrom = StackFrom.DEFAULT;
    /**
     * The platform distance in pixels a finger must travel before a touch counts as a drag instead
     * of a tap.
     */
    private final int touchSlop;
    private ArrayAdapter<?> adapter;
    private CardEventListener cardEventListener;
    /**
     * Set on ACTION_DOWN and read during moves to choose which way the card tilts.
     */
    private Quadrant touchQuadrant;
    private boolean dragging;
    /**
     * True from swipe() until its animation ends. While it is set, touch is ignored and further
     * swipe calls return at once.
     */
    private boolean swiping;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Cards appended, as pagination announces, keep the ones already swiped; a stack that
            // shrank starts over.
            if (!state.isPaginationReserved && adapter.getCount() < state.lastCount) {
                state.topIndex = 0;
            }
            // The flag is cleared after one change, so it must be set again before each paginated
            // update.
            state.isPaginationReserved = false;
            state.lastCount = adapter.getCount();
            loadCards();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // Registered only after the old adapter's observer is removed, so only the current adapter
        // drives reloads.
        adapter.registerDataSetObserver(dataSetObserver);
        // A new adapter always starts at its first card, whatever was swiped before.
        state.topIndex = 0;
        state.lastCount = adapter.getCount();
        loadCards();
    }

    /**
     * Call this before the adapter's next notifyDataSetChanged. It tells that one change to keep
     * topIndex even if the count drops.
     */
    public void setPaginationReserved() {
        state.isPaginationReserved = true;
    }

    public void setCardEventListener(CardEventListener cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    public int getTopIndex() {
        return state.topIndex;
    }

    /**
     * The card on top, or null when the stack is empty.
     */
    public View getTopView() {
        // The last child is the one drawn on top, because loadCards adds cards deepest first.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * The caller's AnimatorSet should move getTopView(). The stack only advances in
     * onAnimationEnd, which Animator also calls after a cancel, so a cancelled set still advances
     * the stack.
     */
    public void swipe(final SwipeDirection direction, AnimatorSet animatorSet) {
        if (swiping || getTopView() == null) {
            return;
        }
        swiping = true;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swiping = false;
                executeSwipe(direction);
            }
        });
        animatorSet.start();
    }

    public void reverse() {
        // There is nothing to bring back at the first card. Otherwise topIndex steps back and the
        // rebuild puts the previous card on top again.
        if (adapter == null || state.topIndex == 0) {
            return;
        }
        state.topIndex--;
        loadCards();
        if (cardEventListener != null) {
            cardEventListener.onCardReversed();
        }
    }

    /**
     * Shared by gesture swipes and animated swipes. Bumping topIndex and rebuilding discards the
     * moved top view instead of resetting it.
     */
    private void executeSwipe(SwipeDirection direction) {
        state.topIndex++;
        loadCards();
        if (cardEventListener != null) {
            cardEventListener.onCardSwiped(direction);
        }
    }

    private void loadCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Example: topIndex 5 with 7 cards gives last = min(8, 7) - 1 = 6, so card 6 is added,
        // then card 5. Once topIndex reaches the count, last falls below topIndex and the loop
        // adds nothing.
        int last = Math.min(state.topIndex + VISIBLE_COUNT, adapter.getCount()) - 1;
        float offset = STACK_OFFSET_DP * getResources().getDisplayMetrics().density;
        // The deepest card is added first so the top card is drawn last, above the others.
        for (int i = last; i >= state.topIndex; i--) {
            // A null convertView makes the adapter build a fresh view, since removeAllViews has
            // just dropped the old ones.
            View card = adapter.getView(i, null, this);
            // Depth 0 is the top card, which gets no offset and full width; depth 2 is scaled to
            // 0.92 of the width.
            int depth = i - state.topIndex;
            card.setTranslationY((stackFrom == StackFrom.Top ? -offset : offset) * depth);
            card.setScaleX(1f - 0.04f * depth);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The top card takes every gesture that starts on the stack, so drags and taps reach
        // onTouchEvent.
        return getTopView() != null && !swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getTopView();
        if (top == null || swiping) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press point in this view's coordinates; every later delta is measured from
                // it, not from the previous event.
                state.lastPoint = new Point((int) event.getX(), (int) event.getY());
                // Splits the view into halves across and down to find which quadrant the press
                // landed in.
                boolean left = event.getX() < getWidth() / 2f;
                boolean upper = event.getY() < getHeight() / 2f;
                touchQuadrant = upper ? (left ? Quadrant.TopLeft : Quadrant.TopRight)
                        : (left ? Quadrant.BottomLeft : Quadrant.BottomRight);
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded press, such as one after the release cleared it, is not
                // handled.
                if (state.lastPoint == null) {
                    return false;
                }
                float dx = event.getX() - state.lastPoint.x;
                float dy = event.getY() - state.lastPoint.y;
                // Once past touchSlop, the gesture stays a drag until release, even if the finger
                // returns near the start.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    // A card held by its lower half tilts the other way, as a card held at the
                    // bottom would.
                    boolean lower = touchQuadrant == Quadrant.BottomLeft || touchQuadrant == Quadrant.BottomRight;
                    // Tilt is 20 degrees per full view width of sideways travel. Dragging 270 px
                    // right on a 1080 px view gives 5 degrees, or -5 when the card is held by its
                    // lower half. Math.max(1, ...) keeps the divisor nonzero before layout gives
                    // the view a width.
                    top.setRotation((lower ? -1 : 1) * 20f * dx / Math.max(1, getWidth()));
                    if (cardEventListener != null) {
                        // Travel is reported as signed fractions of the view size: 540 px left on
                        // a 1080 px width gives -0.5.
                        cardEventListener.onCardDragging(dx / Math.max(1, getWidth()), dy / Math.max(1, getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state.lastPoint == null) {
                    return false;
                }
                float upX = event.getX() - state.lastPoint.x;
                float upY = event.getY() - state.lastPoint.y;
                // Cleared so that stray moves or a second release without a new press are ignored.
                state.lastPoint = null;
                if (!dragging) {
                    // A cancelled gesture that never became a drag does not count as a click.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && cardEventListener != null) {
                        cardEventListener.onCardClicked(state.topIndex);
                    }
                    return true;
                }
                SwipeDirection direction = null;
                // Sideways wins only past a quarter of the width and when it is at least the
                // vertical travel. On a 1080 x 1920 view, upX 300 with upY 100 gives Right. upX
                // 200 with upY -600 fails the width test (200 < 270), and because 600 > 480 it
                // becomes Top.
                if (Math.abs(upX) > getWidth() / 4f && Math.abs(upX) >= Math.abs(upY)) {
                    direction = upX > 0 ? SwipeDirection.Right : SwipeDirection.Left;
                } else if (Math.abs(upY) > getHeight() / 4f) {
                    direction = upY < 0 ? SwipeDirection.Top : SwipeDirection.Bottom;
                }
                if (direction != null) {
                    executeSwipe(direction);
                } else {
                    // The top view springs back over 200 ms, and the stack is not rebuilt.
                    top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                    if (cardEventListener != null) {
                        cardEventListener.onCardMovedToOrigin();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Callbacks come from touch handling and from the end of swipe animations. onCardClicked
     * receives the top card's adapter index. onCardSwiped and onCardReversed fire after topIndex
     * has changed and the new cards are built.
     */
    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }
}
