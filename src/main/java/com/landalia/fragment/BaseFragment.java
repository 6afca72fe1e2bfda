/*
 * Empty base for the app's fragments, over the support library Fragment.
 */
package com.landalia.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
