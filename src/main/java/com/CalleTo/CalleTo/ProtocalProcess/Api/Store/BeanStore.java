/*
 * Holds the store-list reply type. BeanStoreList wraps a ResponseData with the stores and a
 * lastUpdate value, and can rebuild itself from the cached file named by APIStore.CACHE_FILE_NAME.
 * The loader returns null rather than throwing when that file is absent or unreadable.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Store;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import store.Store;
import com.alibaba.fastjson.JSON;
import com.mb.library.common.KLog;
import com.mb.library.utils.file.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeanStore {

    //=========================================================================================================
    //1 品牌列表   rest/deal/subscription/storeList
    //=========================================================================================================
    public static class BeanStoreList extends BaseBean {
        private static final long serialVersionUID = 1L;
        private static final String TAG = BeanStoreList.class.getSimpleName() ;

        private ResponseData responseData ;

        public ResponseData getResponseData() { return responseData; }
        public void setResponseData(ResponseData responseData) { this.responseData = responseData; }

        public static class ResponseData implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * A freshly built ResponseData starts with an empty list and lastUpdate of 0, so its
             * list is not null until the setter replaces it.
             */
            private List<Store> storeList = new ArrayList<Store>() ;
            private long lastUpdate = 0;

            public List<Store> getStoreList() {
                return storeList;
            }
            public void setStoreList(List<Store> storeList) {
                this.storeList = storeList;
            }

            public long getLastUpdate() {
                return lastUpdate;
            }
            public void setLastUpdate(long lastUpdate) {
                this.lastUpdate = lastUpdate;
            }
        }

        /**
         * Reads the whole file, decodes it as UTF-8 and parses it with fastjson into a
         * BeanStoreList. Returns null when the file does not exist, when FileUtil.getFileContent
         * gives null, or when decoding or parsing throws. Only the missing file is logged; a parse
         * failure prints a stack trace, and null content passes silently.
         */
        public static BeanStoreList loadStoreListFromCache() {
            BeanStoreList storeListBean = null;

            String filePath = FileUtil.DIR_CACHE + APIStore.CACHE_FILE_NAME;

            File file = new File(filePath);
            boolean fileExist = file.exists();

            if (fileExist) {
                byte[] data = FileUtil.getFileContent(filePath);
                if (data != null) {
                    try {
                        String content = new String(data, "utf-8");
                        storeListBean = JSON.parseObject(content, BeanStore.BeanStoreList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                KLog.d(TAG, "loadStoreListFromCache , file not exist : " + filePath);
            }

            return storeListBean;
        }
    }

}
