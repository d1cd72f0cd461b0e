/*
 * Inflates the info screen and makes the fragment itself the click listener of the mapa_ir text
 * view, with onClick switching on the clicked view's id.
 */
package com.renrarel.schmidts_pharmas2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarel.schmidts_pharmas2.R;

public class InfoFragment  extends Fragment  implements View.OnClickListener{
    TextView textView;


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public InfoFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate
                (com.renrarel.schmidts_pharmas2.R.layout.fragment_info, container, false);
        iniciar(view);
        return  view;
    }

    /**
     * Must be given the inflated root, since the view is looked up inside it.
     */
    public void iniciar(View view){
        textView=view.findViewById(R.id.mapa_ir);
        textView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mapa_ir:


        }

    }
}
