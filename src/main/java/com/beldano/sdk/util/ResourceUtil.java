/*
 * Resolves resource IDs from a resource type and name through Resources.getIdentifier. Each result
 * is cached in a static map keyed by type and name. Every public getter fixes the type string and
 * delegates to getIdByName. When the given context is destroyed, resources come from the SDK's
 * stored activity, but the package name still comes from the given context.
 */
package com.beldano.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import com.beldano.sdk.AwSDKManage;

import java.util.HashMap;

/**
 * Android资源相关工具类
 */
public class ResourceUtil {

    /**
     * Never evicted; a name that is not found resolves to 0, is cached as 0, and that 0 is
     * returned on later calls.
     */
    private static final HashMap<String, Integer> idMap = new HashMap<>();

    private static int getIdByName(Context ctx, String type, String name) {
        // For example, type "style" and name "aw_dialog_custom_no_black_bg" give the key
        // "style_aw_dialog_custom_no_black_bg".
        String key = type + "_" + name;
        if (!Kits.Empty.check(idMap) && idMap.containsKey(key)) {
            Integer id = idMap.get(key);
            if (id != null) {
                return id;
            }
        }
        Resources resources;
        if (!ContextUtil.isDestroy(ctx) && ctx.getResources() != null) {
            resources = ctx.getResources();
        } else {
            // Fallback for a destroyed context or one without resources.
            resources =  AwSDKManage.mActivity.getResources();
        }
        // The package name is always taken from ctx, even when the fallback resources are used.
        int identifier = resources
                .getIdentifier(name, type, ctx.getPackageName());
        idMap.put(key, identifier);
        return identifier;
    }

    public static int getId(Context mContext, String idName) {
        return getIdByName(mContext, "id", idName);
    }

    public static int getLayoutId(Context mContext, String idName) {
        return getIdByName(mContext, "layout", idName);
    }

    public static int getStringId(Context mContext, String idName) {
        return getIdByName(mContext, "string", idName);
    }

    public static int getColorId(Context mContext, String idName) {
        return getIdByName(mContext, "color", idName);
    }

    public static int getDrawableId(Context mContext, String idName) {
        return getIdByName(mContext, "drawable", idName);
    }

    public static int getMipmapId(Context mContext, String idName) {
        return getIdByName(mContext, "mipmap", idName);
    }

    public static int getStyleableId(Context mContext, String idName) {
        return getIdByName(mContext, "styleable", idName);
    }

    public static int getStyleId(Context mContext, String idName) {
        return getIdByName(mContext, "style", idName);
    }

    public static int getAttrId(Context mContext, String idName) {
        return getIdByName(mContext, "attr", idName);
    }

    public static int getAnimId(Context mContext, String idName) {
        return getIdByName(mContext, "anim", idName);
    }

    public static int getRawId(Context mContext, String idName) {
        return getIdByName(mContext, "raw", idName);
    }

}
