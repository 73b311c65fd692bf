/*
 * Nests two static types, so each can be created without an outer instance; the outer class itself
 * holds nothing. Both nested types expose getters only.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * The answer of a clue's detail: {"success":..,"data":{clue, its files, its handling steps, the
 * feedback and its files, the receive opinion, and the dealt / assigned flags}}.
 */
public class IllegalReportDetailBean {

    /** The whole answer. */
    public static class IllegalReportDetailResult {
        boolean success;
        /**
         * data stays null unless set, and success is stored apart from it, so a reader should
         * check data for null as well.
         */
        DataResult data;

        public boolean isSuccess() {
            return success;
        }

        public DataResult getData() {
            return data;
        }
    }

    /** The detail itself. */
    public static class DataResult {
        ClueBaseInfo clue;
        /**
         * Both file lists are returned as the stored references, without copying.
         */
        List<RentalFiles> file_model_list;
        List<ClueCheckInfo> clueStatusList;
        /**
         * feedBackClueStatus and receiveClueStatus are single steps held apart from
         * clueStatusList.
         */
        ClueCheckInfo feedBackClueStatus;
        List<RentalFiles> feedBackFileModelList;
        ClueCheckInfo receiveClueStatus;
        /**
         * dealed, hasAssign and existsDealOrAssign are stored separately; existsDealOrAssign is
         * not computed from the other two here.
         */
        boolean dealed;
        boolean hasAssign;
        boolean existsDealOrAssign;

        public ClueBaseInfo getClue() {
            return clue;
        }

        public List<RentalFiles> getFile_model_list() {
            return file_model_list;
        }

        public List<ClueCheckInfo> getClueStatusList() {
            return clueStatusList;
        }

        public ClueCheckInfo getFeedBackClueStatus() {
            return feedBackClueStatus;
        }

        public List<RentalFiles> getFeedBackFileModelList() {
            return feedBackFileModelList;
        }

        public ClueCheckInfo getReceiveClueStatus() {
            return receiveClueStatus;
        }

        public boolean isDealed() {
            return dealed;
        }

        public boolean isHasAssign() {
            return hasAssign;
        }

        public boolean isExistsDealOrAssign() {
            return existsDealOrAssign;
        }
    }
}
