/*
 * Resolves resource ids by name within the app's own package through Resources.getIdentifier, with
 * one method per resource type. getIdentifier returns 0 when nothing matches, so a 0 result means
 * not found rather than an exception. Only getStyleableIdArray goes further and loads the
 * resource's contents.
 */
package com.alritro.base.util;

import android.content.Context;

public class ResUtils {
    /**
     * The name is the bare resource name, as in getLayoutId(context, "activity_main") for
     * res/layout/activity_main.xml.
     */
    public static int getLayoutId(Context context, String name){
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
    public static int getId(Context context, String name){
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
    public static int getStringId(Context context, String name){
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    public static int getDrawableId(Context context, String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    /**
     * Raw names drop the file extension: res/raw/click.mp3 is looked up as "click".
     */
    public static int getRawResIDByName(Context context, String name){
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
    public static int getMipmap(Context context, String name){
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
    public static int getAnimResIDByName(Context context, String name){
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
    public static int getStyleId(Context context, String name){
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
    public static int getStyleableId(Context context, String name){
        return context.getResources().getIdentifier(name, "styleable", context.getPackageName());
    }
    public static int[] getStyleableIdArray(Context context, String name){
        try {
            // The id found by name is then read as an int array resource; a 0 id makes getIntArray
            // throw Resources.NotFoundException.
            int identifier = context.getResources().getIdentifier(name, "styleable", context.getPackageName());
            return context.getResources().getIntArray(identifier);
        } catch (Exception e) {
            e.printStackTrace();
            return new int[0];
        }
    }
    /**
     * Returns the color's resource id, not its ARGB value; the color itself has to be resolved
     * through Resources.
     */
    public static int getColorResIDByName(Context context, String name){
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getIntegerResIDByName(Context context, String name){
        return context.getResources().getIdentifier(name, "integer", context.getPackageName());
    }

    public static int getBoolResIDByName(Context context, String name){
        return context.getResources().getIdentifier(name, "bool", context.getPackageName());
    }

    public static int getDimenResIDByName(Context context, String name){
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }
}
