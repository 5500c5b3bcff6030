/*
 * Collects the server and storage addresses and the relative request paths used with them. Paths
 * are plain strings and carry no HTTP method. Several share one string, so the method chosen by
 * the caller tells the requests apart. A path ending in a slash forms a full resource path only
 * once a segment is appended after it.
 */
package com.calvilor.xiaonuo.common.http;

public interface API {

    String BASE_URL = "https://api.example";

    /**
     * Holds only a scheme, so a host and path must be appended before it forms a usable file
     * address.
     */
    String BASE_FILE_URL = "http://";

    String ENDPOINT = "http://oss-cn-hangzhou.aliyuncs.com"; //Oss地址
    /**
     * Paired with ENDPOINT above to name the storage location. Both are separate from the server
     * paths in this interface.
     */
    String BUCKET_NAME = "example-bucket";

    String LOGIN = "/login"; //登录

    String LOGOUT = "/logout"; //退出登录

    String GET_NAME_CLASS_INFO = "/system/class/findbytargetId";

    String STUDENT_TASKS = "/recovery/studentTasks"; //发布打卡任务

    String REGISTER = "/register"; //注册

    String GET_CODE = "/captchaSms";//获取验证码

    String FORGOT_PASSWORD = "/forgotPassword"; //找回密码

    /**
     * Identical to FORGOT_PASSWORD, so the two requests can differ only in method or parameters.
     */
    String GET_FORGOT_CODE = "/forgotPassword"; //获取找回密码的验证码

    String AUTHENTICATION = "/system/authentication"; //提交实名认证

    String GET_AUTHENTICATION = "/system/authentication/";//获取实名认证信息

    String GET_SYSTEM_INFO = "/system/chat/type";  //获取系统通知

    String GET_SYSTEM_INFO_TYPE = "/recovery/classReview/findByIds";

    String GET_USERINFO = "/recovery/user/getInfo";  //获取用户信息

    String IS_JOIN = "/system/class/isJoin/"; //班级头部信息

    String GET_CLASS_PHOTO = "/system/get_cover/get_class_photo";  //获取班级封面

    String UPDATE_USER = "/recovery/user"; //修改用户信息

    String JOIN_CLASS = "/system/class/join_class"; //通过班级id加入班级

    String CHAT_TIXING = "/system/chat/tixing";

    String CREATE_CLASS = "/system/class/add"; //创建班级

    String KNOWLEDGE_LIST = "/system/knowledge/list";

    /**
     * Same string as DISBAND_CLASS. Reading details versus disbanding depends on the HTTP method,
     * such as getCommon versus deleteCommon.
     */
    String GET_CLASS_INFO = "/system/class/"; //获取班级详情

    String GET_CLASS_TYPE = "/system/tbclassclassification/type"; //班级分类列表

    String POST_CLASS_TASK = "/system/task";

    String GET_CLASSIFICATION = "/system/classification/list"; //获取知识库分类

    String GET_LABEL_LIST = "/system/lable/list"; //获取知识库标签

    String GET_COVER_PHOTO = "/system/get_cover/get_cover_photo";

    String GET_MESSAGE_TYPE = "/system/class/getmessage/";

    String GET_ID_USERINFO = "/recovery/user/get_one_user/";

    String RECOVERY_LIKE = "/recovery/like"; //点赞收藏

    String DELETE_LIKE = "/recovery/like/";

    String ADD_COMMENT = "/recovery/comment"; //评论

    String GET_KNOWLEDGE_DETAILS = "/system/knowledge/";

    String ADD_EVALUATION = "/system/evaluation"; //课程评价

    String EVALUATION_LIST = "/system/evaluation/list"; //评价列表

    String CLASS_EXAMINE = "/system/class/examine"; //审核班级请求

    String DELETE_STUDENT = "/system/class/delete_student"; //踢出班级学生

    /**
     * Shares its value with GET_CLASS_INFO. Changing one without the other splits the two requests
     * onto different paths.
     */
    String DISBAND_CLASS = "/system/class/"; //解散班级

    String ADD_KNOWLEDGE = "/system/knowledge"; //发布课程

    String ADD_DRAFT = "/system/knowledge/draft"; //发布草稿

    String CLASS_MEMBER = "/system/class/student"; //班级成员

    String COMPLAINT_ADD = "/recovery/complaint/add"; //举报课程

    String GET_OSS_CONFIG = "/recovery/oss/getConfig";

    String OSS_UPLOADS = "/recovery/oss/uploads";

    String OSS_UPLOAD = "/recovery/oss/upload";

    String GET_CLASS_TASK = "/system/task/list";

    String GET_TASK_USER_LIST = "/recovery/taskUser/list";

    /**
     * Differs from POST_CLASS_TASK only by the trailing slash, after which a segment is appended.
     */
    String GET_TASK_DETAILS = "/system/task/";

    /**
     * Same string as GET_KNOWLEDGE_DETAILS, so only the request method separates deleting from
     * reading.
     */
    String DELETE_KNOWLEDGE = "/system/knowledge/"; //删除课程

    String DRAFTS_LIST = "/system/knowledge/draftsList";  //草稿列表

    String DRAFTS_PUT = "/system/knowledge/release";

    String GET_TASK_LIST = "/system/task/get_mytask_list"; //获取发起的作业列表

    String GET_STUDENT_TASKS = "/recovery/studentTasks/mytask"; //查看作业

    String GET_TASK_DYNAMIC_LIST = "/recovery/studentTasks/list"; //作业动态列表

    String GET_VERSION = "/app/version/check";

    String GET_CLASSLIST = "/system/class/list"; //获取全部班级列表

    String GET_MY_CLASSLIST = "/system/class/myclass_list"; //获取我的班级列表

}
