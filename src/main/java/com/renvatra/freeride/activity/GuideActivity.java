/*
 * Shows one of two fragments in R.id.content, chosen by tapping one of two labels, and restyles
 * the labels so the chosen one is white on green and the other gray on white. Each tap first
 * resets both labels and hides every fragment already held. It then adds its own fragment under a
 * tag ("gui" or "passengers") on first use, or shows the existing one. Because onCreate looks the
 * tags up again, a recreated screen reuses the fragments the FragmentManager restored instead of
 * adding copies. On a fresh start no fragment is added until a label is tapped.
 */
package com.renvatra.freeride.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvatra.freeride.R;
import com.renvatra.freeride.fragment.ShunFengGuiFragment;
import com.renvatra.freeride.fragment.ShunFengPassengersFragment;

public class GuideActivity extends MyActivity {
	private RadioGroup clientRadioGroup;
	private RadioButton client_radio_label;
	private RadioButton firm_radio_label;
	private FragmentManager fragmentManager;
	/**
	 * Null until the first tap on client_radio_label, unless found by tag in onCreate. Both
	 * hidefragments and the tap handler branch on this null check.
	 */
	private ShunFengGuiFragment shunFengGuiFragment;
	private ShunFengPassengersFragment shunFengPassengersFragment;
	private ImageButton imageButton1;
	private ImageButton imageButton2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shun_feng_guide);
        fragmentManager=getFragmentManager();
        // A recreated screen gets back the fragments that were added before.
        shunFengGuiFragment=(ShunFengGuiFragment) fragmentManager.findFragmentByTag("gui");
        shunFengPassengersFragment=(ShunFengPassengersFragment) fragmentManager.findFragmentByTag("passengers");
        clientRadioGroup  = (RadioGroup)findViewById(R.id.client_charge_radiogroup);
        client_radio_label = (RadioButton) findViewById(R.id.client_radio_label);
        firm_radio_label = (RadioButton)findViewById(R.id.firm_radio_label);
        clientRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		
        	@Override
        	    public void onCheckedChanged(RadioGroup group, int checkedId) 
        	    {
        	         int radioButtonId = group.getCheckedRadioButtonId();
        	        //根据ID获取RadioButton的实例 
        	         RadioButton rb = (RadioButton)findViewById(radioButtonId); 
        	    }
        });
        client_radio_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction is begun here but committed after hidefragments has committed
                // its own hide transactions, so those hides are queued and run before this add or
                // show.
                FragmentTransaction ft=fragmentManager.beginTransaction();
                clearSelection();
                hidefragments();
                client_radio_label.setTextColor(Color.WHITE);
                client_radio_label.setBackgroundColor(Color.rgb(0x3e, 0xb1, 0x7a));
                // Example: the first tap creates the fragment and adds it as "gui". Later taps
                // only show it again, so its state survives switching between the two labels.
                if(shunFengGuiFragment==null){
                	shunFengGuiFragment=new ShunFengGuiFragment();
                	ft.add(R.id.content, shunFengGuiFragment, "gui").commit();
                }
                else{
                    	ft.show(shunFengGuiFragment).commit();
                }
            }
        });
        firm_radio_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	FragmentTransaction ft=fragmentManager.beginTransaction();
            	clearSelection();
            	hidefragments();
            	firm_radio_label.setBackgroundColor(Color.rgb(0x3e, 0xb1, 0x7a));
            	firm_radio_label.setTextColor(Color.WHITE);
            	// Same pattern as the other label, under the tag "passengers".
            	if(shunFengPassengersFragment==null){
            		shunFengPassengersFragment=new ShunFengPassengersFragment();
            		ft.add(R.id.content,shunFengPassengersFragment, "passengers").commit();
            	}
            	else{
            		ft.show(shunFengPassengersFragment).commit();
            	}

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SettingActivity without finishing this screen, so it stays on the back
                // stack.
                startActivity(new Intent(GuideActivity.this, SettingActivity.class));
            }
        });
        }

    	/**
    	 * Each non-null fragment is hidden in its own transaction. A null one was never added, so
    	 * it is skipped.
    	 */
    	private void hidefragments(){
    	    if(shunFengGuiFragment!=null){
    	    	FragmentTransaction ft=fragmentManager.beginTransaction();
    	    	ft.hide(shunFengGuiFragment).commit();
    	    }
    	    if(shunFengPassengersFragment!=null){
    	    	FragmentTransaction ft=fragmentManager.beginTransaction();
    	    	ft.hide(shunFengPassengersFragment).commit();
    	    }
    	}
    	/**
    	 * Puts both labels in the unselected look. Each tap handler then restyles only its own
    	 * label.
    	 */
    	private void clearSelection(){
    		client_radio_label.setBackgroundColor(Color.WHITE);
    		client_radio_label.setTextColor(Color.GRAY);
    		firm_radio_label.setBackgroundColor(Color.WHITE);
    		firm_radio_label.setTextColor(Color.GRAY);
    	}
    	
    }
