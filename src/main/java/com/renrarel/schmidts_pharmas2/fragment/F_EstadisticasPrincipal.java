/*
 * Hosts the statistics pages in a ViewPager with matching tabs. The adapter gets the child
 * fragment manager, so its pages belong to this fragment, along with the shared Preferencias. The
 * tab bar takes its background from the color string stored in preferences; Color.parseColor
 * throws IllegalArgumentException if that string is not a valid color.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrarel.schmidts_pharmas2.R;
import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

public class F_EstadisticasPrincipal extends Fragment {

    ViewPager viewPager;
    Preferencias preferencias;

    public F_EstadisticasPrincipal() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_estadisticas_principal, container, false);

        preferencias = new Preferencias(getContext());
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getChildFragmentManager(), preferencias);
        ViewPager vpPager = view.findViewById(R.id.pager);
        vpPager.setAdapter(adapterViewPager);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.parseColor(preferencias.getColor()));
        // Tab titles come from the adapter, and tabs and pages stay in step in both directions.
        tabLayout.setupWithViewPager(vpPager);

        getActivity().setTitle("Estadisticas");

        return view;
    }
}
