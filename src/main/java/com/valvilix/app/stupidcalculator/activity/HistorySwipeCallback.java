/*
 * Connects ItemTouchHelper gestures to the history list. A long-press drag reorders rows through
 * HistoryAdapter.moveItem. A swipe in either direction deletes the row through removeItem and then
 * shows or hides the activity's empty layout. While a swipe is in progress, the strip the row
 * uncovers is painted in the theme's customColor.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.View;

import com.valvilix.app.stupidcalculator.R;

final class HistorySwipeCallback extends ItemTouchHelper.SimpleCallback
{
	final HistoryActivity activity;
	final Paint paint;

	HistorySwipeCallback(HistoryActivity activity, int dragDirs, int swipeDirs, Paint paint)
	{
		super(dragDirs, swipeDirs);
		this.activity = activity;
		this.paint = paint;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		// These flags replace the directions that were given to the constructor.
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
				ItemTouchHelper.END | ItemTouchHelper.START
		);
	}

	@Override
	public boolean isItemViewSwipeEnabled()
	{
		return true;
	}

	@Override
	public boolean isLongPressDragEnabled()
	{
		return true;
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive)
	{
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
		{
			TypedValue typedValue = new TypedValue();
			activity.getTheme().resolveAttribute(R.attr.customColor, typedValue, true);
			int color = typedValue.data;

			View itemView = viewHolder.itemView;

			// dx is the horizontal offset of the row. For a 1080-pixel-wide row swiped left by
			// 200, the strip spans 880 to 1080. A right swipe fills from the row's left edge up to
			// x = dx.
			if (dx > 0)   // Swipe right effect
			{
				paint.setColor(color);
				c.drawRect(new RectF(itemView.getLeft(), itemView.getTop(), dx, itemView.getBottom()), paint);
			}
			else
			{
				paint.setColor(color);
				c.drawRect(new RectF(itemView.getRight() + dx, itemView.getTop(), itemView.getRight(), itemView.getBottom()), paint);
			}
		}
		// Super is called for every action state so that the row itself still moves with the
		// gesture.
		super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to)
	{
		activity.adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
	{
		activity.adapter.removeItem(viewHolder.getAdapterPosition());
		// Both swipe directions delete, and the empty layout is checked again after each removal.
		if( activity.adapter.getItemCount() == 0 )
		{
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.emptyLayout.setVisibility(View.GONE);
		}
	}
}
