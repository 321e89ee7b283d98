/*
 * Fragment that shows the unit-conversion categories as a grid. onCreateView inflates the layout,
 * hides the host activity's currencyLayout, shows its support action bar and hands UnitAdapter a
 * fresh list from buildUnitList. Each of that list's fifteen entries carries a title string, an
 * icon, a UnitKind and a colour string.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.UnitKind;
import com.valvilix.app.stupidcalculator.adapter.UnitAdapter;
import com.valvilix.app.stupidcalculator.model.Unit;

import java.util.ArrayList;
import java.util.List;

public class UnitCategoryFragment extends Fragment {

    /**
     * Set in onCreateView and holds the grid of the current view only.
     */
    GridView gridView;

    /**
     * Builds a new list on every call, in the order the entries are passed to UnitAdapter.
     */
    private List<Unit> buildUnitList() {

        List<Unit> list = new ArrayList<>();

        Unit u = new Unit();
        u.setTitleRes(R.string.length);
        u.setIconRes(R.drawable.ic_length_new);
        u.setKind(UnitKind.length);
        // Colours are given as #rrggbb hex strings.
        u.setColor("#786262");
        list.add(u);

        // A new Unit is created for every entry rather than resetting the previous one, because
        // the list keeps references and a reused object would make all entries show the last
        // values.
        u = new Unit();
        u.setTitleRes(R.string.area);
        u.setIconRes(R.drawable.ic_area_new);
        u.setKind(UnitKind.area);
        u.setColor("#d46030");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.volume);
        u.setIconRes(R.drawable.ic_volume_new);
        u.setKind(UnitKind.volume);
        u.setColor("#3754ac");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.mass);
        u.setIconRes(R.drawable.ic_weight_new);
        u.setKind(UnitKind.mass);
        u.setColor("#37acaa");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.time);
        u.setIconRes(R.drawable.ic_time_new);
        u.setKind(UnitKind.time);
        u.setColor("#ac378a");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.speed);
        u.setIconRes(R.drawable.ic_speed_new);
        u.setKind(UnitKind.speed);
        u.setColor("#acab37");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.angle);
        u.setIconRes(R.drawable.ic_angle_new);
        u.setKind(UnitKind.angle);
        u.setColor("#87d9a5");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.pressure);
        u.setIconRes(R.drawable.ic_pressure_new);
        u.setKind(UnitKind.pressure);
        u.setColor("#ac3739");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.energy);
        u.setIconRes(R.drawable.ic_energy_new);
        u.setKind(UnitKind.energy);
        u.setColor("#d2b36c");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.frequency);
        u.setIconRes(R.drawable.ic_frequency_new);
        u.setKind(UnitKind.frequency);
        u.setColor("#74865b");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.temperature);
        u.setIconRes(R.drawable.ic_temperature_new);
        u.setKind(UnitKind.temperature);
        u.setColor("#5eac37");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.matrix_prefix);
        u.setIconRes(R.drawable.ic_matrix_new);
        u.setKind(UnitKind.matrix_prefix);
        u.setColor("#494b4a");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.data_transfer_rate);
        u.setIconRes(R.drawable.ic_transfer_new);
        u.setKind(UnitKind.dataTransferRate);
        u.setColor("#ff6800");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.digital_storage);
        u.setIconRes(R.drawable.ic_storage_new);
        u.setKind(UnitKind.digitalStorage);
        u.setColor("#bbaa16");
        list.add(u);

        u = new Unit();
        u.setTitleRes(R.string.fuel_economy);
        u.setIconRes(R.drawable.ic_fuel_new);
        u.setKind(UnitKind.fuelEconomy);
        u.setColor("#a69fbd");
        list.add(u);

        return list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_unit_converter, container, false);
        // Reaches into the host activity's layout, so the host must contain a currencyLayout view;
        // otherwise findViewById returns null and the call throws.
        getActivity().findViewById(R.id.currencyLayout).setVisibility(View.GONE);
        // The cast requires an AppCompatActivity host that has set a support action bar, or
        // getSupportActionBar returns null.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().show();
        // Keeps this fragment instance across configuration changes; onCreateView still runs for
        // each new view, so the grid and a new adapter over a newly built list are created each
        // time.
        setRetainInstance(true);
        gridView = rootView.findViewById(R.id.gridView1);
        gridView.setAdapter(new UnitAdapter(getActivity(), buildUnitList()));
        return rootView;
    }
}
