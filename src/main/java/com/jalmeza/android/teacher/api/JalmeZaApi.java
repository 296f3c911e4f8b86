/*
 * Holds the teacher app's server endpoints as string constants, each a full address made by
 * joining a base host with a versioned path. Every path constant except API_FACE_TEST_URL is built
 * on API_URL; that one is built on API_URL_FACETEST. The class has no methods or shared state, so
 * callers read a field and hand the string to their own request code. Fields that are static final
 * and built only from other constants are compile-time constants, so Java copies their values into
 * the classes that read them. API_APP_VERSION and API_CONFIG_BANNER are not final, so they are
 * read at runtime and can be reassigned. Some names share one address, such as API_STUDENT_REPORT
 * and API_EVALUTATION_CATEGORY_REPORT_URL.
 */
package com.jalmeza.android.teacher.api;

/**
 * It has only static fields, so it is used through the class name and never needs an instance.
 */
public class JalmeZaApi {

    /**
     * Changing this moves every endpoint built on it at once. Classes compiled earlier keep the
     * old inlined strings until they are recompiled too, because the final fields are compile-time
     * constants.
     */
    public static final String API_URL = "https://teacher-api.example";
    /**
     * Only API_FACE_TEST_URL uses this host, so changing it leaves every other endpoint untouched.
     */
    public static final String API_URL_FACETEST = "https://star-site.example";
    public static final String API_URL_GET_CLASS_PLAN = API_URL + "/v1/teachplan/classplan";
    public static final String API_URL_GET_CLASS_PLAN_INFO = API_URL + "/v1/teachplan/info";
    /**
     * The teachplanplus endpoints come in pairs of an option path and a list path; delayedoption
     * here goes with delayed on the next line.
     */
    public static final String API_URL_GET_UNSHOW_FILTER_OPTION = API_URL + "/v1/teachplanplus/delayedoption";
    public static final String API_URL_GET_UNSHOW_CLASS_PLAN = API_URL + "/v1/teachplanplus/delayed";
    public static final String API_URL_COURSE_UPDATE_TIME = API_URL + "/v1/lessonplan/updateTime";
    public static final String API_URL_MODIFY_PLAN_DATE = API_URL + "/v1/teachplan/postpone";
    /**
     * The trailing comments on this and the next three lines describe the endpoint on the same
     * line.
     */
    public static final String API_URL_GET_THEORY = API_URL + "/v1/category/get";//获取期卡
    public static final String API_URL_GET_SEARCH_THEORY = API_URL + "/v1/lessonplan/searchCategory";//根据期卡id获取理论
    public static final String API_URL_GET_SEARCH_CATEGORY = API_URL + "/v1/lessonplan/searchType";//获取搜索窗口所有的分类
    public static final String API_URL_SELECT_COURSE = API_URL + "/v1/lessonplan/searchTheory";//获取搜索列表
    /**
     * This goes to the second host, not the main API, so it must stay below API_URL_FACETEST for
     * the same forward-reference reason.
     */
    public static final String API_FACE_TEST_URL = API_URL_FACETEST + "/exhibition/evaluating/teacher";

    //用户登录授权
    public static final String API_AUTH_CODE = API_URL + "/v1/auth/code";
    /**
     * It shares the /v1/auth prefix with the code endpoint above and with the password code,
     * update and verify endpoints further down.
     */
    public static final String API_AUTH_TOKEN = API_URL + "/v1/auth/token";


    //设置用户推送令牌签名
    public static final String API_AUTH_PUSH_BINDSETUP = API_URL + "/v1/device/settoken";
    //获取版本信息
    public static String API_APP_VERSION = API_URL + "/v1/version/version";
    //获取个人信息
    public static final String API_TEACHER_INFO = API_URL + "/v1/teacher/info";

    //获取广告信息
    public static String API_CONFIG_BANNER = API_URL + "/v1/config/banner";
    //更新个人信息
    public static final String API_TEACHER_INFO_UPDATE = API_URL + "/v1/teacher/update";

    //获取学期列表
    public static final String API_COURSE_LIST = API_URL + "/v1/course/list";

    //课程格子
    public static final String API_COURSE_SCHEDULE = API_URL + "/v1/course/schedule";

    //班级列表
    public static final String API_CLASS_LIST = API_URL + "/v1/class/list";
    /**
     * It shares the /v1/class prefix with the list above and with submit, undoneItem,
     * dataStatistics, childlist and teacherlist below.
     */
    public static final String API_CLASS_DETAIL = API_URL + "/v1/class/detail";

    //获取幼儿园信息
    public static final String API_GARDEN_INFO = API_URL + "/v1/garden/info";

    //星标列表
    public static final String API_CRITICAL_LIST = API_URL + "/v1/critical/getlist";
    /**
     * The detail path sits under /v1/critical next to getlist and modify. The child-specific list
     * lives under /v1/child/criticalList instead.
     */
    public static final String API_CRITICAL_DETAIL = API_URL + "/v1/critical/detail";
    //修改表扬鼓励
    public static final String API_CRITICAL_MODIFY = API_URL + "/v1/critical/modify";

    //成长报告
    public static final String API_ABILITY_GETANALYSISDATA = API_URL + "/v1/Ability/getAnalysisData";

    //获取某项能力的评估数据和评语
    public static final String API_ABILITY_GETSPECIFICDATA = API_URL + "/v1/Ability/getSpecificData";
    //获取某项数据能力的时间段概览等级汇总数据
    public static final String API_ABILITY_GETSUMMARIZEDATA = API_URL + "/v1/Ability/getSummarizeData";

    //课程分析
    public static final String API_ANALYSIS_GETTERMCODE = API_URL + "/v1/Analysis/getTermCode";
    /**
     * The Analysis paths keep a capital A in the segment. URI paths are case-sensitive under the
     * URI standard, so do not lowercase these without checking the server.
     */
    public static final String API_ANALYSIS_GETSTANDARDBYCATEGORY = API_URL + "/v1/Analysis/getStandardByCategory";
    public static final String API_ANALYSIS_GETSYLLABUS = API_URL + "/v1/Analysis/getSyllabus";
    public static final String API_ANALYSIS_GETSYLLABUSBYCATEGORY = API_URL + "/v1/Analysis/getSyllabusByCategory";
    /**
     * getGrowing and getGrowingAnalysis in API_GROW_UP are different paths even though both relate
     * to growth.
     */
    public static final String API_ANALYSIS_GETGROWING = API_URL + "/v1/Analysis/getGrowing";
    //成长分析
    public static final String API_GROW_UP = API_URL + "/v1/Analysis/getGrowingAnalysis";


    //发送验证码
    public static final String API_AUTH_PWDCODE = API_URL + "/v1/auth/pwdcode";
    //更新密码
    public static final String API_AUTH_UPDATEPWD = API_URL + "/v1/auth/updatepwd";

    //验证码核对
    public static final String API_AUTH_VERIFYPWDCODE = API_URL + "/v1/auth/verifypwdcode";



    //班级评估作业提交
    public static final String API_CLASS_SUBMIT = API_URL + "/v1/class/submit";
    //班级未完成内容
    public static final String API_CLASS_UNDONEITEM = API_URL + "/v1/class/undoneItem";
    //班级日常数据统计
    public static final String API_CLASS_DATASTATISTICS = API_URL + "/v1/class/dataStatistics";


    //班级里还有哪些孩子
    public static final String API_GRADE_CHILD = API_URL + "/v1/class/childlist";

    //首次登录教师信息完整度
    public static final String API_CREATE_CLASS = API_URL + "/v1/teacher/fillinfo";

    //评估类型搜索
    public static final String API_EVALUTATION_CATEGORY_URL = API_URL + "/v1/evaluation/category";
    //评估题目
    public static final String API_EVALUTATION_CATEGORY_QUESTION_URL = API_URL + "/v1/evaluation/question";
    //获取单个被评价者**课程维度的评估题目
    public static final String API_EVALUTATION_CATEGORY_SINGLEURL = API_URL + "/v1/Evaluation/questionbychild";
    //评估交卷
    public static final String API_EVALUTATION_CATEGORY_QUE_SUBMIT_URL = API_URL + "/v1/evaluation/submit";
    //评估报告
    public static final String API_EVALUTATION_CATEGORY_REPORT_URL = API_URL + "/v1/evaluation/report";
    //所有评估测试数据
    public static final String API_EVALUTATION_CATEGORY_TEST_RECORD_URL = API_URL + "/v1/evaluation/recordset";
    //获取单个孩子的历史评估测试记录
    public static final String API_EVALUTATION_CATEGORY_TEST_SINGLE_RECORD_URL = API_URL + "/v1/evaluation/recordsetbychild";
    //获取孩子星标列表
    public static final String API_GET_CHILD_CRITICALLIST = API_URL + "/v1/child/criticalList";
    /**
     * This has no comment of its own. It starts the undistributed pair that continues with the
     * by-child variant below, mirroring the unshow pair after it.
     */
    public static final String API_TEACHPLAN_UNDISTRIBUTEDBYCATEGORY = API_URL + "/v1/teachplan/undistributedbycategory";
    //获取某项类别下的某个留后任务
    public static final String API_TEACHPLAN_UNDISTRIBUTEDBYCHILD = API_URL + "/v1/teachplan/undistributedbychild";
    //获取某项类别下未展示任务
    public static final String API_TEACHPLAN_UNSHOWBYCATEGORY = API_URL + "/v1/teachplan/unshowbycategory";
    //获取为展示任务详情
    public static final String API_TEACHPLAN_UNSHOWBYCHILD = API_URL + "/v1/teachplan/unshowbychild";
    //获取学期课程列表
    public static final String API_TEACHPLAN_COURSELIST = API_URL + "/v1/teachplan/courselist";
    //获取学期内容列表
    public static final String API_TEACHPLAN_DETAIL = API_URL + "/v1/teachplan/detail";
    //获取学期解锁信息
    public static final String API_TEACHPLAN_LESSONPLAN = API_URL + "/v1/teachplan/lessonplan";
    //获取类型下任务卡列表
    public static final String API_TEACHPLAN_GETLISTBYCATEGORY = API_URL + "/v1/teachplan/getplansbycategory";
    /**
     * Unlike most endpoints in this group, this one lists by child rather than by category.
     */
    public static final String API_TEACHPLAN_GETLISTBYCHILD = API_URL + "/v1/teachplan/getlistbychild";
    public static final String API_TEACHPLAN_ADDTOPLAN = API_URL + "/v1/teachplan/addtoplan";
    /**
     * This is the same address as API_TASKCARD_LIST_DELPLAN further down. Both resolve to
     * /v1/teachplan/delteachplan, so editing one string does not change the other.
     */
    public static final String API_TEACHPLAN_DELTEACHPLAN = API_URL + "/v1/teachplan/delteachplan";
    //变更发布日期
    public static final String API_TEACHPLAN_DELAY = API_URL + "/v1/teachplan/delay";
    //从任务卡列表删除计划
    public static final String API_TEACHPLAN_DELETESHOW = API_URL + "/v1/teachplan/deleteshow";
    //移动到任务卡列表
    public static final String API_TEACHPLAN_MODIFYSHOW = API_URL + "/v1/teachplan/modifyshow";
    //获取期卡推荐教学内容
    public static final String API_TEACHPLAN_GETRECOMMENDATION = API_URL + "/v1/teachplan/getrecommendation";
    //替换
    public static final String API_PLAN_REPLACEPLAN = API_URL + "/v1/plan/replaceplan";

    /**
     * This is the recommended-task search option path, paired with the search path on the next
     * line. The unShow and todayPlans constants below follow the same option then list pattern.
     */
    public static final String API_RECOMMAND_TASK_SEARCH_ITEMS = API_URL + "/v1/teachplanplus/unDistributedOption";
    public static final String API_RECOMMAND_TASK_SEARCH = API_URL + "/v1/teachplanplus/unDistributed";
    /**
     * The unShow pair is separate from the teachplan/unshowbycategory and unshowbychild paths
     * above, even though the names are alike.
     */
    public static final String API_UNSHOW_TASK_SEARCH_ITEMS = API_URL + "/v1/teachplanplus/unShowOption";
    public static final String API_UNSHOW_TASK_SEARCH = API_URL + "/v1/teachplanplus/unShow";
    /**
     * The todayPlans pair closes the teachplanplus group that begins with the delayed endpoints
     * near the top.
     */
    public static final String API_CLASS_PLANS_SEARCH_ITEMS = API_URL + "/v1/teachplanplus/todayPlansOption";
    public static final String API_CLASS_PLANS_SEARCH = API_URL + "/v1/teachplanplus/todayPlans";
    //新版任务卡添加任务
    public static final String API_PLAN_ADD = API_URL + "/v1/plan/addres";
    //新版任务卡删除任务资源或卡片
    public static final String API_PLAN_DELRES = API_URL + "/v1/plan/delres";
    //新版任务卡增加计划
    public static final String API_PLAN_ADD_CHILD = API_URL + "/v1/plan/addplanchild";
    //新版任务卡任务
    public static final String API_PLAN_DETAIL = API_URL + "/v1/plan/detail";

    /***************************** 观察笔记接口********************************/
    //1.观察笔记主页列表
    public static final String API_OBSERVERNOTE_INDEX_LIST = API_URL + "/v1/note/list";
    //2.观察笔记关系人列表
    public static final String API_OBSERVERNOTE_CONTACT_NODE_LIST = API_URL + "/v1/observation/getlist";
    //4.观察笔记上传音频视频图片
    public static final String API_OBSERVERNOTE_RESOURSE_UPLOAD_URL = API_URL + "/v1/note/upload";
    //5.信息中心列表接口
    public static final String API_INFOCENTER_MSGLIST = API_URL + "/v1/message/getMsgList";
    //6.发布并推荐任务卡
    public static final String API_OBSERVER_PUBLISH_AFTER_RECOMMAND = API_URL + "/v1/note/recommendlp";
    //3.观察笔记新增编辑接口
    public static final String API_OBSERVERNOTE_CREATE_OR_UPDATE = API_URL + "/v1/note/submit";
    //7.观察笔记详情
    public static final String API_OBSERVERNOTE_DETAILS = API_URL + "/v1/note/detail";
    //8.语音转文字
    public static final String API_OBSERVERNOTE_VOICE_TRANSLATE_URL = API_URL + "/v1/note/vop";
    //9.删除观察
    public static final String API_OBSERVERNOTE_DELETE = API_URL + "/v1/note/delete";

    /***************************** 观察笔记接口********************************/

    public static final String API_MESSAGE_REVOKE = API_URL + "/v1/message/revoke";
    //班级成员
    public static final String API_GRADE_TEACHER = API_URL + "/v1/class/teacherlist";
    //获取静态检测
    public static final String API_TIMERECORD_RECORD_CHILD_TEACHTOOLS_URL = API_URL + "/v1/timerecord/recordlist";
    //成长日志
    public static final String API_GROWREPORT_LIST = API_URL + "/v1/growreport/list";
    //获取单个孩子评价记录
    public static final String API_STUDENT_REPORT = API_URL + "/v1/evaluation/report";
    //获取单个孩子信息
    public static final String API_STUDENT_ITEM_INFO = API_URL + "/v1/child/info";
    //更新孩子信息
    public static final String API_STUDENT_UPDATECHILD_INFO = API_URL + "/v1/child/updateChild";
    //孩子详情
    public static final String API_CHILD_DETAIL = API_URL + "/v1/child/detail";
    //信息中心
    public static final String API_MESSAGE_LIST = API_URL + "/v1/message/list";
    /**
     * hasUnRead and hasUnReadMsg differ only by their suffix, so each name must keep its own path.
     */
    public static final String API_MESSAGE_HAS_UNREAD = API_URL + "/v1/message/hasUnRead";
    public static final String API_MESSAGE_MAIN_HAS_UNREAD = API_URL + "/v1/message/hasUnReadMsg";
    /**
     * The name is spelled COMMENTT, but the path is /v1/message/messagelist, which is a different
     * address from /v1/message/list just above.
     */
    public static final String API_MESSAGE_LIST_COMMENTT = API_URL + "/v1/message/messagelist";
    /**
     * Clear and detail complete the message group; the revoke and statistics endpoints also use
     * /v1/message but are declared elsewhere in the class.
     */
    public static final String API_MESSAGE_LIST_CLEAR = API_URL + "/v1/message/clear";
    public static final String API_MESSAGE_DETAILS = API_URL + "/v1/message/detail";
    //学生动态
    public static final String API_TIMERECORD_RECORD_CHILD_SUMMARY_URL = API_URL + "/v1/timerecord/list";
    //静态页面获取评论列表
    public static final String API_TIMERECORD_RECORD_DETAILS_URL = API_URL + "/v1/timerecord/recorddetail";
    //静态详情删除
    public static final String API_TIMERECORD_RECORD_DETAILS_DELETE_URL = API_URL + "/v1/timerecord/delete";
    //增加超级静态检测
    public static final String API_TIMERECORD_RECORD_ADD_RECORD_URL = API_URL + "/v1/timerecord/add";
    //动态提交
    public static final String API_POST_UPLOAD_IMAGES = API_URL + "/v1/photoalbum/add";
    //动态展示
    public static final String API_GALLERY_LIST = API_URL + "/v1/Photoalbum/getPhotoAlbum";
    //激活
    public static final String API_POST_ACTIVE = API_URL + "/v1/Active/active";
    //添加评论
    public static final String API_COMMENT_ADD = API_URL + "/v1/comment/add";
    //删除评论
    public static final String API_COMMENT_DEL = API_URL + "/v1/comment/del";
    //任务卡列表
    public static final String API_TASKCARD_LIST = API_URL + "/v1/teachplan/getTeachPlanList";
    //增加计划
    public static final String API_TASKCARD_LIST_ADDPLAN = API_URL + "/v1/teachplan/addteachplan";
    //删除计划
    public static final String API_TASKCARD_LIST_DELPLAN = API_URL + "/v1/teachplan/delteachplan";
    //分类列表
    public static final String API_CATEGORY = API_URL + "/v1/category/list";
    //任务卡详情
    public static final String API_CATEGORY_DETAIL = API_URL + "/v1/lessonplan/detail";
    //任务卡详情
    public static final String API_CATEGORY_DETAILS = API_URL + "/v1/lessonplan/details";

    //任务卡搜索
    public static final String API_CATEGORY_SEARCH = API_URL + "/v1/lessonplan/search";
    //删除动态图片
    public static final String API_GALLERY_DELETE = API_URL + "/v1/photoalbum/remove";

    //孩子分组
    public static final String API_CHILD_GROUP = API_URL + "/v1/childgroup/getlist";
    /**
     * Create and delete share /v1/childgroup with the getlist endpoint above.
     */
    public static final String API_CHILD_GROUP_CREATE = API_URL + "/v1/childgroup/create";
    public static final String API_CHILD_GROUP_DELETE = API_URL + "/v1/childgroup/delete";

    /**
     * This is the only constant that ends in a slash. A segment joined to it follows directly, so
     * adding another leading slash would produce // in the path.
     */
    public static final String API_GARTEN_CALENDAR_EVENT = API_URL + "/v1/gardencalendar/getcalendar/";

    //获取个人成长分析
    public static final String API_STATISTICS_ANALYSIS_MYA = API_URL + "/v1/statistics/teacher";

    //获取个人班级成长分析
    public static final String API_STATISTICS_ANALYSIS_CLASSA = API_URL + "/v1/statistics/class";

    //获取个人班级成长总概要
    public static final String API_STATISTICS_ANALYSIS_MONG = API_URL + "/v1/statistics/analysis";

    /**
     * This statistics endpoint sits under /v1/message, not under /v1/statistics like the three
     * just above.
     */
    public static final String API_MESSAGE_STATISTICS = API_URL + "/v1/message/statistics";

    //获取配置信息
    public static final String API_CONFIG_GET = API_URL + "/v1/config/get";
}
