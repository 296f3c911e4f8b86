/*
 * Parses a lesson statistics response into a MongLessonDataBean with these parts:
 * current_term_code and ratio as ints, a term_codes list built with
 * MongLessonTermCodeBean.parseResult, and a data list of DataEntity categories. Each DataEntity
 * holds a category id, a name, a ratio and a list of ListEntity name and ratio pairs mapped
 * through JSONUtil.parseObject. Each parser here builds new objects and never modifies the
 * receiver.
 */
package com.jalmeza.android.teacher.bean.statistics;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MongLessonDataBean extends Entity {

    private int current_term_code;//3857,
    private int ratio;//90

    //term_codes
    private List<MongLessonTermCodeBean> term_codes;

    /**
     * After a non-null parse, this list and term_codes are never null: an absent or empty array
     * gives an empty list.
     */
    private List<DataEntity> data;


    public int getCurrent_term_code() {
        return current_term_code;
    }

    public void setCurrent_term_code(int current_term_code) {
        this.current_term_code = current_term_code;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<MongLessonTermCodeBean> getTerm_codes() {
        return term_codes;
    }

    public void setTerm_codes(List<MongLessonTermCodeBean> term_codes) {
        this.term_codes = term_codes;
    }

    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        // Returns null for null input, rather than delegating to Entity.parseResult as the nested
        // DataEntity does.
        if (jsonObject == null) {
            return null;
        } else {
            MongLessonDataBean mongLessonDataBean = new MongLessonDataBean();
            mongLessonDataBean.setCurrent_term_code(jsonObject.optInt("current_term_code"));
            mongLessonDataBean.setRatio(jsonObject.optInt("ratio"));

            //处理 term_codes
            JSONArray array = jsonObject.optJSONArray("term_codes");
            // The length() > 0 test sends empty arrays to the same empty list used when the key is
            // missing.
            if (array != null && array.length() > 0) {
                int size = array.length();
                List<MongLessonTermCodeBean> lsit = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Non-object elements are skipped, so the list can be shorter than the array:
                    // [{...}, 5, {...}] gives two entries. The check also keeps
                    // MongLessonTermCodeBean.parseResult from throwing on null.
                    if (obj != null) {
                        lsit.add((MongLessonTermCodeBean) new MongLessonTermCodeBean().parseResult(obj));
                    }
                }
                mongLessonDataBean.setTerm_codes(lsit);
            } else {
                mongLessonDataBean.setTerm_codes(new ArrayList<>());
            }

            //处理 data
            array = jsonObject.optJSONArray("data");
            if (array != null && array.length() > 0) {
                int size = array.length();
                List<DataEntity> lsit = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        // Parsed through DataEntity.parseResult on a throwaway instance, which
                        // returns a new DataEntity.
                        lsit.add((DataEntity) new DataEntity().parseResult(obj));
                    }
                }
                mongLessonDataBean.setData(lsit);
            } else {
                mongLessonDataBean.setData(new ArrayList<>());
            }
            return mongLessonDataBean;
        }
    }

    /**
     * One category inside data, with its own ratio and a list of per-name ratios.
     */
    public static class DataEntity extends Entity {

        private String category_id;//13
        private String category_name;//家长摘录
        private int ratio;//90

        private List<ListEntity> list;

        @Override
        public Entity parseResult(JSONObject jsonObject) throws Exception {
            if (jsonObject == null) {
                return super.parseResult(jsonObject);
            } else {
                DataEntity dataEntity = new DataEntity();
                dataEntity.setCategory_id(jsonObject.optString("category_id"));
                dataEntity.setCategory_name(jsonObject.optString("category_name"));
                dataEntity.setRatio(jsonObject.optInt("ratio"));
                JSONArray dataArr = jsonObject.optJSONArray("list");
                // Unlike the outer lists, list is left null when the key is missing or the array
                // is empty, so callers must check it.
                if (dataArr != null && dataArr.length() > 0) {
                    int length = dataArr.length();
                    List<ListEntity> listEntities = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject o = dataArr.optJSONObject(i);
                        if (o != null) {
                            // ListEntity has no parser, so each element is re-serialised and
                            // mapped by JSONUtil.parseObject; non-object elements are skipped.
                            listEntities.add(JSONUtil.parseObject(o.toString(), ListEntity.class));
                        }
                    }
                    dataEntity.setList(listEntities);
                }
                return dataEntity;
            }
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Plain pair of a name and an int ratio, filled only through JSONUtil.parseObject.
         */
        public static class ListEntity {
            private String name;

            private int ratio;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }
        }
    }
}
