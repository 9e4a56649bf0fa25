/*
 * Declares a BaseFragment subclass that adds no members of its own.
 */
package com.dratemex.fragment;

public class LeftMenuFragment extends BaseFragment {
}
