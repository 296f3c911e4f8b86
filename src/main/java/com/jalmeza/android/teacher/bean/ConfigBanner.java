package com.jalmeza.android.teacher.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The banners of the tools page, cached as "_app_config_banner"; only the first is shown.
 */
public class ConfigBanner extends Entity {
    private List<BannerItem> bannerItems = new ArrayList<>();

    public List<BannerItem> getBannerItems() {
        return bannerItems;
    }

    /**
     * Never returns null. "result" is an array of banners; a missing array, a failed reply or bad
     * JSON leave the list empty.
     */
    public static ConfigBanner parseConfigBanner(String json) {
        ConfigBanner configBanner = new ConfigBanner();
        try {
            JSONObject jsonObject = new JSONObject(json);
            configBanner.setRet_code(jsonObject.optInt("ret_code"));
            configBanner.setRet_msg(jsonObject.optString("ret_msg"));
            JSONArray array = jsonObject.optJSONArray("result");
            if (configBanner.getRet_code() == 200 && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        BannerItem bannerItem = new BannerItem();
                        bannerItem.setImg_url(item.optString("img_url"));
                        bannerItem.setUrl(item.optString("url"));
                        bannerItem.setTitle(item.optString("title"));
                        configBanner.getBannerItems().add(bannerItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configBanner;
    }

    /**
     * One banner: the picture shown, and the page with its title that a tap opens.
     */
    public static class BannerItem extends Entity {
        private String img_url;
        private String url;
        private String title;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
