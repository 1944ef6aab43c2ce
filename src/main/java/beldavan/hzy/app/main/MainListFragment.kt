package beldavan.hzy.app.main

import androidx.fragment.app.Fragment

/**
 * The home page's list; MainTabFragment only names it as the type of a field.
 */
class MainListFragment : Fragment()
