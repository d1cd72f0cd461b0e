/*
 * Supplies two pages to a ViewPager: position 0 is F_EstadisticasVisitas titled "Visitas", and
 * position 1 is F_Estadisticas with TIPO_ESTADISTICA set to 1, titled "Rendimiento".
 * FragmentStatePagerAdapter asks getItem for each page as it is needed.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renrarel.schmidts_pharmas2.utilis.Preferencias;

class MyPagerAdapter extends FragmentStatePagerAdapter {
    Preferencias preferencias;
    public MyPagerAdapter(FragmentManager fragmentManager, Preferencias preferencias) {
        super(fragmentManager);
        this.preferencias=preferencias;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new F_EstadisticasVisitas();

            case 1:

                F_Estadisticas f_estadisticas= new F_Estadisticas();
                // Set on the new instance before it is handed to the pager.
                f_estadisticas.TIPO_ESTADISTICA=1;


                return f_estadisticas;

        }

        // Positions outside 0 and 1 give null; getCount keeps the pager within that range.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return "Visitas";

            case 1:
                return "Rendimiento";
        }

        return null;
    }
}
