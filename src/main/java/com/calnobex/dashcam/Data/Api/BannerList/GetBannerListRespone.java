package com.calnobex.dashcam.Data.Api.BannerList;

import com.android.commonbase.Api.vava.RequestImpl.BaseRespone;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of the Home tab, as the server lists them.
 */
public class GetBannerListRespone extends BaseRespone {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One banner: its link (a web page, or one of ApiConstants' app links) and title.
         */
        public static class ListBean implements Serializable {
            private String href;
            private String title;

            public String getHref() {
                return href;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
