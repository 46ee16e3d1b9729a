/*
 * Reacts to each adapter change (a full change, a range change with or without payload, an insert
 * or a remove) by posting a ChildViewUpdater for the RecyclerView with the reset flag and mode 1.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerRefreshObserver extends RecyclerView.AdapterDataObserver {

	public final boolean reset;
	public final RecyclerView recyclerView;

	public RecyclerRefreshObserver(RecyclerView parentRecycler, final boolean restoreState) {
		super();
		recyclerView=parentRecycler;
		reset=restoreState;
	}

	public final void postScroll() {

		RecyclerView recyclerView = this.recyclerView;
		boolean reset = this.reset;
		// Posting defers the update to a later turn of the UI thread's message queue, after the
		// current change notification returns.
		recyclerView.post(new ChildViewUpdater(recyclerView, reset, 1));

	}

	@Override
	public final void onChanged() {
		postScroll();
	}

	@Override
	public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
		postScroll();
	}

	@Override
	public final void onItemRangeInserted(int positionStart, int itemCount) {
		postScroll();
	}

	@Override
	public final void onItemRangeRemoved(int positionStart, int itemCount) {
		postScroll();
	}

	@Override
	public final void onItemRangeChanged(int positionStart, int itemCount) {
		postScroll();
	}
}
