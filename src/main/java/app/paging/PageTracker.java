package app.paging;

import android.graphics.PointF;

public class PageTracker {
	protected int size = 0;
	
	private PointF lastPoint = new PointF();
	// slot indexes indicating the current page and the page before the last screen change
	private int current = 0;
	private int previous = 0;
	// current position when the pointer went down
	private int pressedCurrent = 0;
	private int count;
	private float scale = 1.2f;
	private float dampening = 1.7f;
	private boolean touching = false;
	private float offsetX;
	private float offsetY;
	/**
	 * If greater than or equal to zero, used instead of count when calculating whether
	 * the current page is beyond the count property.
	 */
	private int overrideSize = -1;
	private int marker = 0;
	
	/*
	 * getters setters setup
	 *  */

	
	protected void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
	}
	
	public void setSize(int size){
		// Float division: count 0 gives Infinity, or NaN with size 0, without throwing.
		scale = size * 1.0f / count;
		this.size = size;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
		// size is truncated: count 10 at scale 1.2 gives 12, count 3 gives 3.
		this.size = (int) (count * scale);
	}
	
	public void setCount(int count) {
		this.count = count;
		recalcSize();
	}
	
	/**
	 * When clobbering one pageTracker to another
	 * @param pageTracker the pageTracker to copy from
	 */
	public void copyFrom(PageTracker pageTracker) {
		// size, scale, marker and touch state are not copied, and size is not recalculated.
		current = pageTracker.current;
		previous = pageTracker.previous;
		count = pageTracker.count;
	}
	protected void recalcSize() {
		size = (int) (scale * count);
	}
	
	public void setOverrideSize(int overrideSize) {
		this.overrideSize = overrideSize;
	}
	
	/*
	 * callbacks
	 *  */
	
	public final void onMove(float x, float y){
		// lastPoint is updated after onDrag, so the delta is relative to the previous event;
		// onDown must seed it first.
		onDrag(x, y, x - lastPoint.x, y - lastPoint.y);
		lastPoint.set(x, y);
	}
	
	public void onDown(float x, float y) {
		touching = true;
		pressedCurrent = current;
		lastPoint.set(x, y);
	}
	
	protected void onDrag(float x, float y, float dx, float dy) {
		// Stores only the latest delta, not a running total; vertical movement is reduced by
		// dampening.
		setOffset(dx, dy / dampening);
	}
	/*
	 * Setters
	 * */
	public final void setCurrent(int current) {
		// previous is taken before current changes, then the hook runs; setting the same value
		// makes both equal.
		previous = this.current;
		this.current = current;
		onPositionChanged(current, previous);
	}
	
	
	public void setDampening(float dampening){
		this.dampening = dampening;
	}
	protected void onPositionChanged(int newPosition, int oldPosition) {
	}
	
	/*
	 * getters
	 * */
	public int getCurrent() {
		return current;
	}
	
	public int getPrevious() {
		return previous;
	}
	
	public int getEffectiveCount(){
		return overrideSize < 0 ? count : overrideSize;
	}
	
	public int getSize(){
		return size;
	}
	
	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}
	
	public float getScale() {
		return scale;
	}
	
	public float getDampening(){
		return dampening;
	}
	/*
	 * Checkers
	 * */
	public boolean isInvalid(int position){
		return position < 0;
	}
	/**
	 * Returns whether the pager has just reached the end by looking at the current versus the previous position.
	 */
	public boolean justReachedEnd() {
		return (previous < getSize()) && (current >= getSize());
	}
	
	/**
	 * what proportion through the pager we are
	 *  ie, 0 at start, 1 at end
	 */
	public float getProgress() {
		// current 3 of count 12 gives 0.25; positions past count exceed 1.
		return count == 0 ? 0 : current * 1.0f/count;
	}
	
	public boolean isLeavingStart() {
		return previous != 0 && isAtStart();
	}
	
	public boolean isEnteringStart() {
		return previous == 0 && isPastStart();
	}
	
	public boolean isEnteringEnd() {
		return previous < count && current >= count;
	}
	
	public boolean isPastStart() {
		return current > 0;
	}

	public boolean isChanged() {
		return current != pressedCurrent;
	}
	
	public boolean isAt(int i) {
		return current == i;
	}

    public boolean isAtStart(){
        return current == 0;
    }
	
	/**
	 * Whether current is greater than the valid pages according to the count.
	 */
	public boolean isBeyondCount() {
		// Strict comparison: current equal to the effective count is not beyond it.
		return current > getEffectiveCount();
	}
	
	public boolean isAtEnd(){
		return current >= getSize();
	}
	
	public boolean getTouching(){
		return touching;
	}
	
	public void clearTouching(){
		touching = false;
	}
	
	public void saveMarker(){
		marker = current;
	}
	
	/**
	 * Returns whether the current page is greater than or equal to the saved marker.
	 */
	public boolean isAtMarker() {
		// marker starts at 0, so any non-negative current passes before saveMarker.
		return current >= marker;
	}
	
}
