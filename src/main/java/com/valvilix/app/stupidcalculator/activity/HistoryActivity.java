/*
 * Lists the saved calculation history in a RecyclerView, with an animated header image, an
 * empty-state layout and a close button. onCreate loads every item from HistoryStore into one
 * list, which HistoryAdapter keeps and edits in place. HistorySwipeCallback is attached last. It
 * reads this activity's package-visible adapter and emptyLayout to reorder rows by long-press drag
 * and to delete them by swipe.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.database.HistoryStore;
import com.valvilix.app.stupidcalculator.model.HistoryItem;

import java.util.List;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener
{
	private RecyclerView recyclerView;
	private ImageView closeButton;
	/**
	 * Package-visible so that HistorySwipeCallback can show it again once the last row is swiped
	 * away.
	 */
	LinearLayout emptyLayout;
	HistoryAdapter adapter;
	private List<HistoryItem> historyItems;
	private LinearLayoutManager layoutManager;

	private void attachSwipeHelper()
	{
		Paint delPaint = new Paint();
		// The direction flags passed here are overridden by HistorySwipeCallback.getMovementFlags,
		// which enables vertical drag and horizontal swipe.
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new HistorySwipeCallback(this, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, delPaint));
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btnClose:
				supportFinishAfterTransition();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// get theme preference
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		int colorResId = prefs.getInt("color", 0);
		setTheme(colorResId);

		setContentView(R.layout.history_activity_layout);

		TypedValue typedValue = new TypedValue();
		// customColor resolves to a color value in data, used as the color of the recents-screen
		// entry.
		getTheme().resolveAttribute(R.attr.customColor, typedValue, true);

		Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
					null,
					icon,
					typedValue.data
			);
			setTaskDescription(taskDescription);
		}
		// The icon bitmap is recycled on every API level, whether or not it was passed to a task
		// description.
		icon.recycle();

		ImageView imageView = findViewById(R.id.animatedRayImg);
		// The layout's drawable must implement Animatable, or this cast throws.
		final Animatable anim = (Animatable) imageView.getDrawable();
		anim.start();

		closeButton = findViewById(R.id.btnClose);
		emptyLayout = findViewById(R.id.nothingToShowLay);

		recyclerView = findViewById(R.id.producerRecycler);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		historyItems = HistoryStore.getInstance(this).getAllItems();
		adapter = new HistoryAdapter(this, this, historyItems);
		recyclerView.setAdapter(adapter);
		// The empty layout is only ever hidden here, so an empty store leaves it as the layout
		// defines it.
		if( historyItems.size() > 0 )
		{
			emptyLayout.setVisibility(View.GONE);
		}

		closeButton.setOnClickListener(this);
		attachSwipeHelper();
	}
}
