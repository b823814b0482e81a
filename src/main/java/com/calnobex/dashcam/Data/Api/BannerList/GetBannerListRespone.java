/*
 * Holds the banner answer as Gson fills it: BaseRespone's common fields plus data, which carries
 * the banner list and the wait before the next request. ListBean also has a constructor, so
 * banners can be built in code as well as parsed.
 */
package com.calnobex.dashcam.Data.Api.BannerList;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of the Home tab, as the server lists them, e.g. {"code":"200","data":{"list":[{"id":
 * "1","href":"app://help","banner":"http://host/banner/1.png","sort":"1","title":"Help"}],
 * "lastestRequestTime":"600000"}}: each banner's picture, link and title, and after how many
 * milliseconds to ask again.
 */
public class GetBannerListRespone extends BaseRespone {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the answer has no list.
         */
        private List<ListBean> list;
        /**
         * Text rather than a number, so a caller parses it; e.g. "600000" is ten minutes.
         */
        private String lastestRequestTime;

        public List<ListBean> getList() {
            return list;
        }

        /** Milliseconds, as text; "0" for never. */
        public String getLastestRequestTime() {
            return lastestRequestTime;
        }

        /**
         * One banner: its picture's address, its link (a web page, or one of ApiConstants' app
         * links) and title.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String href;
            private String banner;
            private String sort;
            private String title;

            public ListBean(String id, String href, String banner, String sort, String title) {
                this.id = id;
                this.href = href;
                this.banner = banner;
                this.sort = sort;
                this.title = title;
            }

            public String getHref() {
                // Returned as given; telling a web page from an app link is left to the caller.
                return href;
            }

            public String getBanner() {
                return banner;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
