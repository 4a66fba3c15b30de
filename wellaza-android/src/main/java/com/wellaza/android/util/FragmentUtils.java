/*
 * Swaps a fragment into the activity's container in one transaction, committed and executed at
 * once so it is in place when the call returns. Option flags in the argument bundle are read and
 * removed before the bundle becomes the fragment's arguments, so the new fragment never sees them.
 */
package com.wellaza.android.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellaza.android.R;

public class FragmentUtils {
    public static void showFragment(FragmentManager fragmentManager,Fragment fragment,Bundle args)
    {
    	FragmentTransaction tran = fragmentManager.beginTransaction();
    	boolean noBackStack = false;
    	// With null args the fragment gets no arguments and no slide animation, and it is added to
    	// the back stack.
    	if(args != null)
    	{
    		if(args.getBoolean("showAnimation"))
    		{
    			// enter, exit, pop enter and pop exit animation resources
    			tran.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    			args.remove("showAnimation");
    		}
    		if(args.getBoolean("noBackStack"))
    		{
    			noBackStack = true;
    			args.remove("noBackStack");
    		}
    		fragment.setArguments(args);
    	}
    	// Uses fragment_container when it currently holds a fragment, otherwise content_frame.
    	if (fragmentManager.findFragmentById(R.id.fragment_container) != null) {
    	    tran.replace(R.id.fragment_container, fragment);
    	} else {
    	    tran.replace(R.id.content_frame, fragment);
    	}
    	if(!noBackStack)
    		tran.addToBackStack(null);
    	tran.commit();
    	// Runs the committed transaction now instead of on a later main-thread pass, so callers
    	// can use the fragment right away.
    	fragmentManager.executePendingTransactions();
    }
    
    /**
     * Like showFragment, but always animates with its own four resources and reads only the
     * noBackStack flag.
     */
    public static void showFragmentWithTransition(FragmentManager fragmentManager,Fragment fragment,Bundle args)
    {
    	FragmentTransaction tran = fragmentManager.beginTransaction();
    	// enter, exit, pop enter and pop exit animation resources
    	tran.setCustomAnimations(R.anim.down_in, R.anim.up_out, R.anim.alpha, R.anim.down_out);
    	boolean noBackStack = false;
    	if(args != null)
    	{
    		if(args.getBoolean("noBackStack"))
    		{
    			noBackStack = true;
    			args.remove("noBackStack");
    		}
    		fragment.setArguments(args);
    	}
    	if (fragmentManager.findFragmentById(R.id.fragment_container) != null) {
    	    tran.replace(R.id.fragment_container, fragment);
    	} else {
    	    tran.replace(R.id.content_frame, fragment);
    	}
    	if(!noBackStack)
    		tran.addToBackStack(null);
    	tran.commit();
    	fragmentManager.executePendingTransactions();
    }
}
