/*
 * Rules for which patrol type may be started, keyed by a category and subcategory pair. Static
 * predicates test a pair against fixed string constants, and an empty or null part makes each of
 * them false. checkPatrolRecords loads stored records from ContentDbManager and requires
 * isValidPatrolRecord to accept every one.
 */
package com.veldafen.logic;

import android.content.Context;

import com.veldafen.bean.PatrolDB;
import com.veldafen.data.ContentDbManager;
import com.veldafen.util.StringUtils;

import java.util.List;

public class PatrolRules {

    public static boolean isGeneralPeacePatrol(String category, String subcategory) {
        return !StringUtils.isEmpty(category) && !StringUtils.isEmpty(subcategory) && category.equals("general-public") && subcategory.equals("peace-patrol");
    }

    public static boolean isKnownPatrolType(String category, String subcategory) {
        // Accepts the three general-public subtypes plus the car anti-pickpocket pair;
        // isKnownCategory below also accepts the self-category pair.
        return !StringUtils.isEmpty(category) && !StringUtils.isEmpty(subcategory) && (category.equals("general-public") && subcategory.equals("peace-patrol") || category.equals("duty-anti-pickpocket") && subcategory.equals("car-anti-pickpocket") || category.equals("general-public") && subcategory.equals("zhan-gang") || category.equals("general-public") && subcategory.equals("genera-public-propaganda"));
    }

    public static boolean isKnownCategory(String category, String subcategory) {
        return !StringUtils.isEmpty(category) && !StringUtils.isEmpty(subcategory) && (category.equals("general-public") && subcategory.equals("peace-patrol") || category.equals("duty-anti-pickpocket") && subcategory.equals("car-anti-pickpocket") || category.equals("general-public") && subcategory.equals("zhan-gang") || category.equals("general-public") && subcategory.equals("genera-public-propaganda") || category.equals("self-category") && subcategory.equals("self-subcategory"));
    }

    public static boolean isGeneralPublicPatrol(String category, String subcategory) {
        return !StringUtils.isEmpty(category) && !StringUtils.isEmpty(subcategory) && (category.equals("general-public") && subcategory.equals("peace-patrol") || category.equals("general-public") && subcategory.equals("zhan-gang") || category.equals("general-public") && subcategory.equals("genera-public-propaganda"));
    }

    private static boolean isGeneralZhanGangOrPropaganda(String category, String subcategory) {
        return !StringUtils.isEmpty(category) && !StringUtils.isEmpty(subcategory) && (category.equals("general-public") && subcategory.equals("zhan-gang") || category.equals("general-public") && subcategory.equals("genera-public-propaganda"));
    }

    private static boolean isGeneralPeaceOrPropaganda(String category, String subcategory) {
        return !StringUtils.isEmpty(category) && !StringUtils.isEmpty(subcategory) && (category.equals("general-public") && subcategory.equals("peace-patrol") || category.equals("general-public") && subcategory.equals("genera-public-propaganda"));
    }

    public static boolean checkPatrolRecords(Context context, String category, String subcategory) {
        boolean canPatrol = false;
        ContentDbManager contentDbManager = ContentDbManager.getInstance(context);
        List<PatrolDB> patrolDBS = contentDbManager.getPatrolRecordsExcluding(category, subcategory);
        // No records means false, not permission.
        if(patrolDBS==null||patrolDBS.isEmpty()){
            return canPatrol;
        }

        boolean canPatrolAll = true;


        for(PatrolDB patrolDB:patrolDBS){
            canPatrol = isValidPatrolRecord(context,patrolDB,category,subcategory);
            // The non-short-circuit & evaluates every record, and one rejected record makes the
            // overall answer false.
            canPatrolAll = canPatrolAll&canPatrol;

        }



        return canPatrolAll;
    }

    /**
     * Compares a stored record's pair with the given pair. A null record, or any status other
     * than 1, fails immediately.
     */
    public static boolean isValidPatrolRecord(Context context, PatrolDB patrolDB, String category, String subcategory) {
        // category and subcategory must be non-null, or the equals call below throws a
        // NullPointerException.
        boolean canPatrol = false;

        if(patrolDB==null){
            return false;
        }

        String preCategory = patrolDB.getCategory();
        String preSubcategory = patrolDB.getSubCategory();

        if(patrolDB.getStatus()!=1){
            return canPatrol;
        }

        // Identical pairs are always allowed, and so is a mix of one general-public pair with one
        // that isn't.
        if (category.equals(preCategory) && subcategory.equals(preSubcategory)) {
            canPatrol = true;
        } else if (isGeneralPublicPatrol(category, subcategory) && !isGeneralPublicPatrol(preCategory, preSubcategory)) {
            canPatrol = true;
        } else if (!isGeneralPublicPatrol(category, subcategory) && isGeneralPublicPatrol(preCategory, preSubcategory)) {
            canPatrol = true;
        } else if (!isGeneralPublicPatrol(category, subcategory) || !isGeneralPublicPatrol(preCategory, preSubcategory) || (!isGeneralZhanGangOrPropaganda(preCategory, preSubcategory) || !isGeneralZhanGangOrPropaganda(category, subcategory)) && (!isGeneralPeaceOrPropaganda(preCategory, preSubcategory) || !isGeneralPeaceOrPropaganda(category, subcategory))) {
            canPatrol = true;
        } else {
            canPatrol = false;
        }
        return canPatrol;
    }
}
