/*
 * Resolves resources by name at runtime through Resources.getIdentifier against the app's own
 * package, so callers refer to layouts, ids, styles, strings and other values by string instead of
 * R constants. The value getters build on the id lookups, and a few helpers convert dp to pixels
 * and measure the status bar.
 */
package com.zaltaro.nativesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ResourceUtil {

    public static int getStyleId(Context context, String style) {
        // getIdentifier returns 0 for an unknown name; the id-only methods pass that 0 back, while
        // the value getters below hand it to Resources, which throws Resources.NotFoundException.
        int styleId=context.getResources().getIdentifier(style, "style",
                context.getPackageName());
        return styleId;
    }

    public static int getLayoutId(Context context, String layout) {
        int layoutId=context.getResources().getIdentifier(layout, "layout",
                context.getPackageName());
        return layoutId ;
    }

    public static int getId(Context context, String id) {
        int viewId=context.getResources().getIdentifier(id, "id",
                context.getPackageName());
        return viewId ;
    }

    public static int getDrawableId(Context context, String drawable) {
        int drawableId=context.getResources().getIdentifier(drawable, "drawable",
                context.getPackageName());
        return drawableId ;
    }
    public static Drawable getDrawable(Context context, String drawable){
        int drawableId=getDrawableId(context,drawable);
        // This single-argument getDrawable, like getColor below, is a deprecated Resources call
        // that ignores the theme.
        return context.getResources().getDrawable(drawableId);
    }

    public static int getColorId(Context context, String colorId){
        int id=context.getResources().getIdentifier(colorId, "color",
                context.getPackageName());
        return id ;
    }

    public static int getColor(Context context, String color){
        int colorId=getColorId(context,color);
        return context.getResources().getColor(colorId) ;
    }

    public static String getString(Context context,String stringId){
        int id=context.getResources().getIdentifier(stringId, "string",
                context.getPackageName());
        return context.getString(id);
    }

    public static int getInteger(Context context, String integerId){
        int id=context.getResources().getIdentifier(integerId, "integer",
                context.getPackageName());
        return context.getResources().getInteger(id);
    }

    public static int getPxByInteger(Context context, String integerId){
        return dp2px(context,getInteger(context,integerId));
    }

    public static int getDimensionPixelSize(Context context,String dimen){
        int resourceId=context.getResources().getIdentifier(dimen, "dimen", context.getPackageName());
        int pixelSize = context.getResources().getDimensionPixelSize(resourceId);
        return pixelSize;
    }

    public static float getStatuBarActualHeight(Context context){
        float statusBarHeight=0;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and adds
            // 0.5; any failure, such as a missing class or field, is printed and 0 is returned.
            Class<?> clazz=Class.forName("com.android.internal.R$dimen");
            Object object=clazz.newInstance();
            int statusBarHeightResId=clazz.getField("status_bar_height").getInt(object);
            statusBarHeight= context.getResources().getDimensionPixelSize(statusBarHeightResId)+0.5f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static float getStatuBardDynamicHeight(Context context){
        // Requires an Activity context, otherwise the cast throws; the result is the decor view's
        // top edge in screen coordinates.
        View decorView=((Activity)context).getWindow().getDecorView();
        if (decorView==null){
            return 0;
        }
        int[] location=new int[2];
        decorView.getLocationOnScreen(location);
        return location[1];
    }

    public static int dp2px(Context c,int dpVal){
        // Adds 0.5 before truncating so the result rounds: density 2.75 and 10 dp give 27.5 + 0.5
        // = 28.0, so 28 pixels.
        return (int)(getDensity(c)*dpVal+0.5f);
    }


    public static float getDensity(Context c){
        return c.getResources().getDisplayMetrics().density;
    }
}
