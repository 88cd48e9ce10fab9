/*
 * Holds app-wide UI values: mutable static flags shared across screens, plus icon, name and color
 * tables for five abilities.
 */
package com.fentera.maxrian.utils;

import com.fentera.maxrian.R;

public final class UiConstants {
    // debug mode switch
	public static boolean debugMode = false;
    // message used when the server returns empty data
    public static String serverEmptyMessage = "服务器数据是空的";

    public static boolean isLoading = false;

    /**
     * The four icon arrays line up by index with abilityNames, in the order memory, attention,
     * reaction, think, self-control. Index i in any of them refers to the same ability. Here final
     * fixes only the array reference; its elements can still be changed.
     */
    public static final int[] meInfoIcons = {R.mipmap.ic_me_info_memory,
            R.mipmap.ic_me_info_attention, R.mipmap.ic_me_info_reaction,
            R.mipmap.ic_me_info_think, R.mipmap.ic_me_info_self_control};

    public static final int[] abilityPic1Icons = {R.mipmap.ic_ability_memory_pic1,
            R.mipmap.ic_ability_attention_pic1, R.mipmap.ic_ability_reaction_pic1,
            R.mipmap.ic_ability_think_pic1, R.mipmap.ic_ability_control_pic1};
    public static final int[] abilityPic2Icons = {R.mipmap.ic_ability_memory_pic2,
            R.mipmap.ic_ability_attention_pic2, R.mipmap.ic_ability_reaction_pic2,
            R.mipmap.ic_ability_think_pic2, R.mipmap.ic_ability_control_pic2};
    public static final int[] abilityIcons = {R.mipmap.icon_remenber, R.mipmap.icon_attention,
            R.mipmap.icon_reaction, R.mipmap.icon_think, R.mipmap.icon_self_control};
    public static final String[] abilityNames = {"记忆力", "注意力", "反应力", "思维力", "自控力"};

    /**
     * Both color tables hold five entries, the same length as the ability tables.
     */
    public static final String[] colorHexes
            = new String[]{"#D770AD", "#F2B841", "#8CC152", "#5DCBF4", "#FB6F58"};
    public static final String[] colorHexesAlt
            = new String[]{"#a06fef", "#fdca3a", "#3dbfa0", "#37b5f4", "#ff6d59"};
    /**
     * This table has only four entries, so it cannot be indexed with the five-entry ability
     * indexes.
     */
    public static final int[] colorResIds
            = new int[]{R.color.cl_view_good, R.color.cl_view_well,
            R.color.cl_view_pass, R.color.cl_view_nopass};
    public static int selectedIndex = 0;
    public static boolean isFirstRun = false;
}
