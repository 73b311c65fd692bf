/*
 * Gson exclusion strategy that hides fields by name and whole classes by type. Each constructor
 * fills one or both arrays, and a null array turns that kind of filtering off.
 */
package com.veldafen.logic;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据属性名称和类进行过滤
 *
 */
public class ReflectiveFieldFilter implements ExclusionStrategy {

    String[] fieldNames;

    Class<?>[] classes;

    public final String simpleName = getClass().getSimpleName();

    /**
     * 要匹配的属性
     *
     * @param fieldNames 属性名称
     */
    public ReflectiveFieldFilter(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }

    /**
     * 要匹配的类
     *
     * @param classes 类
     */
    public ReflectiveFieldFilter(Class<?>[] classes) {
        this.classes = classes;
    }

    /**
     * 要匹配的属性和类
     *
     * @param fieldNames 属性名称
     * @param classes    类
     */
    public ReflectiveFieldFilter(String[] fieldNames, Class<?>[] classes) {
        this.fieldNames = fieldNames;
        this.classes = classes;
    }

    /**
     * Keeps only non-empty names that exist as fields on the type or one of its superclasses.
     */
    private String[] filterFieldNames(Class<?> type, String[] fieldNames) {
        List<String> result = new ArrayList<String>();
        for (String filedName : fieldNames) {
            if (!StringUtils.isEmpty(filedName) && hasDeclaredField(type, filedName)) {
                result.add(filedName);
            }
        }
        if (!result.isEmpty()) {
            return (String[]) result.toArray();
        }
        return null;
    }

    /**
     * Walks up the superclass chain on each miss, so a field inherited from a parent counts. It
     * stops at Object and then reports false. Each miss also prints a stack trace.
     */
    public static boolean hasDeclaredField(Class type, String fieldName) {
        boolean flag = false;
        try {
            Field field = type.getDeclaredField(fieldName);
            if (field != null) {
                flag = true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            if (type != Object.class) {
                flag = hasDeclaredField(type.getSuperclass(), fieldName);
            }
        }
        return flag;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Names are matched without regard to the declaring class, so listing "id" hides an id
        // field in every type Gson handles.
        if (fieldNames != null) {
            for (String filedName : fieldNames) {
                if (filedName.equals(field.getName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> type) {
        if (classes != null) {
            for (Class<?> cls : classes) {
                // Compares fully qualified names rather than Class identity. A subclass of a
                // listed class therefore does not match.
                if (cls.getName().equals(type.getName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
