/*
 * Feeds Unit tiles to an adapter view. getView reuses a recycled tile when it gets one and fills
 * the icon, title and background colour from the Unit. It also sets a click that replaces the
 * activity's frameLayout content with a UnitConverterFragment of the tile's kind. The context must
 * be a FragmentActivity, because the click casts it.
 */
package com.valvilix.app.stupidcalculator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.fragment.UnitConverterFragment;
import com.valvilix.app.stupidcalculator.model.Unit;

import java.util.List;

/**
 * The category tiles; a tap on one shows the conversion of its kind in the activity's frameLayout.
 */
public class UnitAdapter extends BaseAdapter {

    private final Context context;
    private final List<Unit> units;

    public UnitAdapter(Context context, List<Unit> units) {
        this.context = context;
        this.units = units;
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id stays stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.unit_item, parent, false);
        Unit unit = units.get(position);
        ((ImageView) tile.findViewById(R.id.unitIcon)).setImageResource(unit.getIconRes());
        ((TextView) tile.findViewById(R.id.unitTitle)).setText(unit.getTitleRes());
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // value without a leading "#" that is not a known colour name.
        tile.setBackgroundColor(Color.parseColor(unit.getColor()));
        // Set on every call, because a recycled tile may have belonged to another Unit.
        tile.setOnClickListener(v -> ((FragmentActivity) context).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, UnitConverterFragment.newInstance(unit.getKind()))
                .commit());
        return tile;
    }
}
