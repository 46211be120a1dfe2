/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit implements it at run time, and
 * each method turns its arguments into one request to a path resolved against the base URL of that
 * Retrofit instance. All endpoints except two GETs are form-encoded POSTs whose @Field arguments
 * become the request body, and every endpoint except checkVersion sends an operatorId. A method
 * only builds a Call: nothing is sent until the caller runs execute() or enqueue(). A Call
 * instance runs once, so a retry needs clone(). Response bodies are converted into the types named
 * in each generic return type, most of them wrapped in BaseResponse.
 */
package com.cyrevel.wisdom.structure.http;

import com.lornevik.update.UpdateBean;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultBookBeanTask;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.circle.bean.ClassBean;
import com.cyrevel.wisdom.structure.circle.bean.NewMessageBean;
import com.cyrevel.wisdom.structure.dub.bean.DubRankBean;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.PayResponseBean;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.user.bean.MyReadingBean;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.StudentModel;
import com.cyrevel.wisdom.structure.user.bean.StudentReadDetailBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeInClassBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.vipCard.BaseVipCardData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit.create backs this interface with a dynamic proxy. Fields declared here are implicitly
 * public static final constants, not per-call state.
 */
public interface RetrofitService {
    /**
     * Success value in int form. RESULT_SUCCESS_STR holds the same zero as text so either form of
     * a status can be compared, and RESULT_NO_DATA is -2, kept apart from the success value.
     */
    int RESULT_SUCCESS = 0;
    String RESULT_SUCCESS_STR = "0";
    int RESULT_NO_DATA=-2;

    /**
     * Reads the user wrapped in BaseResponse. login2 posts the same three fields to a different
     * path and reads UserModule as the whole body, so the two results must be parsed differently.
     */
    @FormUrlEncoded
    @POST("hyun/auth/login")
    Call<BaseResponse<UserModule>> login(@Field("operatorId") String operatorId, @Field("account") String account, @Field("password") String pwd);

    /**
     * The field names match login, so the same caller arguments work for either method; only the
     * path and the body shape differ.
     */
    @FormUrlEncoded
    @POST("users/auth/login")
    Call<UserModule> login2(@Field("operatorId") String operatorId, @Field("account") String account, @Field("password") String pwd);

    /**
     * The return type has no type argument, so only the BaseResponse envelope is typed and no bean
     * is read back.
     */
    @FormUrlEncoded
    @POST("user/updateBookCollect")
    Call<BaseResponse> updateBookCollect(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("bookId") String bookId);

    @FormUrlEncoded
    @POST("user/queryUserCollectList")
    Call<BaseResponse<PictureBookBean>> queryUserCollectList(@Field("userId") String userId, @Field("operatorId") String operatorId);

    @FormUrlEncoded
    @POST("xddfile/getQiNiuAccessToken")
    Call<BaseResponse> getQiNiuAccessToken(@Field("userId") String userId, @Field("operatorId") String operatorId);

    @FormUrlEncoded
    @POST("center/queryDataList")
    Call<BaseResponse<MyZuoPinBean>> queryDataList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bookId") String bookId, @Field("modeType") String modeType);

    @FormUrlEncoded
    @POST("center/queryWorkList")
    Call<BaseResponse<SamplePeiyinBean>> queryWorkList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bookId") String bookId);

    @FormUrlEncoded
    @POST("center/queryClassStudent")
    Call<BaseResponse> queryClassStudent(@Field("classId") String classId, @Field("operatorId") String operatorId);

    /**
     * The id is a long, and Retrofit writes it with String.valueOf, so 42L is sent as id=42.
     */
    @FormUrlEncoded
    @POST("center/deleteStudentRecord")
    Call<BaseResponse> deleteStudentRecord(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("id") long id);

    @FormUrlEncoded
    @POST("center/signIn")
    Call<BaseResponse> sign(@Field("userId") String userId, @Field("operatorId") String operatorId);

    /**
     * The isParent value goes as a String while bookId is a long here, although most endpoints
     * send bookId as a String.
     */
    @FormUrlEncoded
    @POST("user/parentingReading")
    Call<BaseResponse> requestParentRead(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("isParent") String isParent, @Field("bookId") long bookId);

    @FormUrlEncoded
    @POST("center/queryUserWorkBookList")
    Call<BaseResponse<WorkBookBean>> queryUserWorkBookList(@Field("userId") String userId, @Field("operatorId") String operatorId);

    /**
     * The answers value is one form value; any structure inside it is encoded by the caller, and
     * Retrofit only URL-encodes the text.
     */
    @FormUrlEncoded
    @POST("user/saveExam")
    Call<BaseResponse> saveExam(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("bookId") String bookId, @Field("answers") String answers);

    /**
     * The argument ZIZHEN_ID is sent under the form name id, so the Java parameter name has no
     * effect on the request.
     */
    @FormUrlEncoded
    @POST("user/deleteData")
    Call<BaseResponse> deleteData(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("id") long ZIZHEN_ID);

    /**
     * Six positional String fields. teacherId and studentId are adjacent and share a type, so
     * swapping them still compiles but sends the wrong ids.
     */
    @FormUrlEncoded
    @POST("user/saveBookScore")
    Call<BaseResponse> saveBookScore(@Field("operatorId") String operatorId, @Field("teacherId") String teacherId, @Field("studentId") String studentId, @Field("bookId") String bookId, @Field("modeType") String modeType, @Field("score") String score);

    @FormUrlEncoded
    @POST("user/saveUserFeedback")
    Call<BaseResponse> feedback(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("type") String type, @Field("content") String content, @Field("attachUrl") String attachUrl);

    /**
     * The pageNum argument comes before pageSize here, the reverse of queryDubRank;
     * queryBookList(..., 1, 20) sends pageNumber=1 and pageSize=20.
     */
    @FormUrlEncoded
    @POST("book/queryBookList")
    Call<BaseResponse<PictureBookBean>> queryBookList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("type") String type, @Field("schoolId") String schoolId, @Field("catalogId") String catalogId, @Field("grade") String grade, @Field("isFree") String isFree, @Field("pageNumber") int pageNum, @Field("pageSize") int pageSize);

    /**
     * CatalogGrade is read as the whole body, not inside BaseResponse.
     */
    @FormUrlEncoded
    @POST("book/queryCatalogGradeList")
    Call<CatalogGrade> queryCatalogGradeList(@Field("operatorId") String operatorId, @Field("type") String type, @Field("schoolId") String schoolId);

    @FormUrlEncoded
    @POST("book/queryBookDetail")
    Call<BaseResponse<ImageBookConfigBean>> queryBookDetail(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bookId") String bookId);

    /**
     * Posts to book/queryBookRecordList. The pageSize argument comes before pageNumber, so
     * queryDubRank(u, o, b, 20, 1) sends pageSize=20 and pageNumber=1.
     */
    @FormUrlEncoded
    @POST("book/queryBookRecordList")
    Call<BaseResponse<DubRankBean>> queryDubRank(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("bookId") String bookId, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);


    /**
     * Plain GET with no parameters and no form body; UpdateBean is read as the whole response.
     */
    @GET("checkVersion")
    Call<UpdateBean> checkVersion();

    /**
     * Sends the fields of saveListInfo plus userIds, but in a different positional order: here
     * userId precedes userName and id. Arguments therefore cannot be copied across from a
     * saveListInfo call in the same order.
     */
    @FormUrlEncoded
    @POST("task/shareListInfo")
    Call<BaseResponse> shareListInfo(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("userName") String userName, @Field("id") String id, @Field("taskName") String taskName, @Field("endTime") String endTime, @Field("userIds") String userIds, @Field("bookIds") String bookIds);

    @FormUrlEncoded
    @POST("task/saveListInfo")
    Call<BaseResponse> saveListInfo(@Field("operatorId") String operatorId, @Field("id") String id, @Field("userId") String userId, @Field("taskName") String taskName, @Field("userName") String userName, @Field("endTime") String endTime, @Field("bookIds") String bookIds);

    /**
     * The listId argument goes out as the form field id.
     */
    @FormUrlEncoded
    @POST("task/delListInfo")
    Call<BaseResponse> delTaskListInfo(@Field("operatorId") String operatorId, @Field("id") String listId);

    @FormUrlEncoded
    @POST("task/queryTeacherTaskList")
    Call<BaseResponse<TaskTeacherBean>> queryTeacherTaskList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * Posts to task/queryUserTaskDetail and reads TaskResultBookBeanTask. queryUserTaskDetail
     * below posts to task/queryBookTaskDetail, so match server behaviour by path, not by method
     * name.
     */
    @FormUrlEncoded
    @POST("task/queryUserTaskDetail")
    Call<BaseResponse<TaskResultBookBeanTask>> queryBookTaskDetail(@Field("operatorId") String operatorId, @Field("taskId") String taskId, @Field("userId") String userId);

    /**
     * Eight positional arguments, with pageSize before pageNumber; taskId is sent alongside the
     * catalog and grade filters.
     */
    @FormUrlEncoded
    @POST("task/queryBookByCatalog")
    Call<BaseResponse<BookListBookBean>> queryBookByCatalog(@Field("operatorId") String operatorId, @Field("type") String type, @Field("schoolId") String schoolId, @Field("grade") String grade, @Field("taskId") String taskId, @Field("catalogId") String catalogId, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    /**
     * The keyWord argument is sent as keyword, and pageSize again precedes pageNumber.
     */
    @FormUrlEncoded
    @POST("task/queryBookBySearch")
    Call<BaseResponse<BookListBookBean>> queryBookBySearch(@Field("operatorId") String operatorId, @Field("schoolId") String schoolId, @Field("taskId") String taskId, @Field("keyword") String keyWord, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    /**
     * Sends no paging fields, so the response has no page size or page number to follow.
     */
    @FormUrlEncoded
    @POST("task/queryBookByCollect")
    Call<BaseResponse<BookListBookBean>> queryBookByCollect(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("taskId") String taskId);

    /**
     * The pageNumber argument comes before pageSize, as in queryTeacherTaskList, and the response
     * is read into the same TaskTeacherBean type.
     */
    @FormUrlEncoded
    @POST("task/queryStudentTaskList")
    Call<BaseResponse<TaskTeacherBean>> queryStudentTaskList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * Posts to task/queryBookTaskDetail and adds classId to the fields that queryBookTaskDetail
     * sends.
     */
    @FormUrlEncoded
    @POST("task/queryBookTaskDetail")
    Call<BaseResponse<TaskResultStudentBean>> queryUserTaskDetail(@Field("operatorId") String operatorId, @Field("taskId") String taskId, @Field("classId") String classId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("circle/queryBannerList")
    Call<BaseResponse<HuiBenBannerBean>> queryBannerList(@Field("operatorId") String operatorId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("circle/saveUserBanner")
    Call<BaseResponse> saveUserBanner(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("bannerId") String bannerId);

    /**
     * queryPost and queryMyPost take identical parameters and differ only in path. The id is a
     * String sent as given, and pageSize precedes pageNumber.
     */
    @FormUrlEncoded
    @POST("circle/querySendList")
    Call<BaseResponse<HuiBenCirclePostBean>> queryPost(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("circleId") String circleId, @Field("scope") String scope, @Field("id") String id, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    @FormUrlEncoded
    @POST("circle/queryMySendList")
    Call<BaseResponse<HuiBenCirclePostBean>> queryMyPost(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("circleId") String circleId, @Field("scope") String scope, @Field("id") String id, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    @FormUrlEncoded
    @POST("circle/queryNewMessage")
    Call<BaseResponse<NewMessageBean>> queryNewMessage(@Field("operatorId") String operatorId, @Field("userId") String userId);

    /**
     * The objectType and objectId values travel as separate strings next to the optional attachUrl
     * and content; null ones are omitted from the body.
     */
    @FormUrlEncoded
    @POST("circle/saveSendInfo")
    Call<BaseResponse> sendToCircle(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("circleId") String circleId, @Field("objectType") String objectType, @Field("objectId") String objectId, @Field("attachUrl") String attachUrl, @Field("content") String content);

    @FormUrlEncoded
    @POST("report/queryUserPieGraph")
    Call<BaseResponse<UserReadTypeBean>> queryUserReadType(@Field("userId") String userId, @Field("operatorId") String operatorId);

    @FormUrlEncoded
    @POST("report/queryUserLineGraph")
    Call<BaseResponse<UserReadGuiJiBean>> queryUserReadGuiji(@Field("userId") String userId, @Field("operatorId") String operatorId);

    /**
     * User and class report calls share bean types, UserReadTypeBean for pie data and
     * UserReadGuiJiBean for line data; only userId versus classId differs in the request.
     */
    @FormUrlEncoded
    @POST("report/queryClassPieGraph")
    Call<BaseResponse<UserReadTypeBean>> queryClassReadType(@Field("classId") String classId, @Field("operatorId") String operatorId);

    @FormUrlEncoded
    @POST("report/queryClassLineGraph")
    Call<BaseResponse<UserReadGuiJiBean>> queryClassReadGuiji(@Field("classId") String classId, @Field("operatorId") String operatorId);

    /**
     * Paged with pageSize before pageNumber; type is sent as given, with no check on its value
     * here.
     */
    @FormUrlEncoded
    @POST("report/queryClassBookRankList")
    Call<BaseResponse<UserReadTypeInClassBean>> queryBookReadRanking(@Field("operatorId") String operatorId, @Field("classId") String classId, @Field("type") String type, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    @FormUrlEncoded
    @POST("report/queryClassStudentsReadList")
    Call<BaseResponse<UserReadRankingBean>> queryClassStudentReadRanking(@Field("operatorId") String operatorId, @Field("classId") String classId);

    /**
     * The userType value is sent with the ids and passes through unchanged.
     */
    @FormUrlEncoded
    @POST("medal/queryMedalList")
    Call<BaseResponse<MedalBean>> queryMedalList(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("userType") String userType);

    @FormUrlEncoded
    @POST("user/queryClassListByTeacherId")
    Call<BaseResponse<ClassBean>> queryClassListByTeacherId(@Field("operatorId") String operatorId, @Field("teacherId") String teacherId);

    @FormUrlEncoded
    @POST("user/getTeacherClass")
    Call<BaseResponse<TeacherClassBean>> queryTeacherClass(@Field("operatorId") String operatorId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("user/queryStudentInfo")
    Call<BaseResponse<StudentModel>> queryStudentInfo(@Field("operatorId") String operatorId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("user/getStudentsByClassId")
    Call<BaseResponse<StudentInfoBean>> queryClassStudentFromClassId(@Field("operatorId") String operatorId, @Field("classId") String classId);

    @FormUrlEncoded
    @POST("report/queryMyReadRecord")
    Call<BaseResponse<MyReadingBean>> queryMyReadRecord(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    /**
     * Despite the method name, this sends a userId, not a classId, to
     * report/queryStudentReadDetail.
     */
    @FormUrlEncoded
    @POST("report/queryStudentReadDetail")
    Call<BaseResponse<StudentReadDetailBean>> queryClassReadDetail(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);


    /**
     * The four medal calls below all read MedalInfoBean inside BaseResponse; only openBookForMedal
     * and readBookForMedal carry a bookId.
     */
    @FormUrlEncoded
    @POST("medal/startTrip")
    Call<BaseResponse<MedalInfoBean>> startForMedal(@Field("userId") String userId, @Field("operatorId") String operatorId);

    @FormUrlEncoded
    @POST("medal/openBook")
    Call<BaseResponse<MedalInfoBean>> openBookForMedal(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("bookId") String bookId);

    @FormUrlEncoded
    @POST("medal/readBook")
    Call<BaseResponse<MedalInfoBean>> readBookForMedal(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("bookId") String bookId);

    @FormUrlEncoded
    @POST("medal/resetUserMedal")
    Call<BaseResponse<MedalInfoBean>> resetMedal(@Field("userId") String userId, @Field("operatorId") String operatorId);

    /**
     * The time argument is a String sent as given, so its format is chosen by the caller.
     */
    @FormUrlEncoded
    @POST("medal/queryMedalZipUrl")
    Call<BaseResponse> queryMedalZipUrl(@Field("operatorId") String operatorId, @Field("time") String time);

    /**
     * The pageNumber argument comes before pageSize here, unlike queryDubRank.
     */
    @FormUrlEncoded
    @POST("book/querySeriesBookList")
    Call<BaseResponse<PictureBookBean>> querySeriesBookList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("seriesId") String seriesId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * The response data is read into the nested type CatalogGrade.SeriesBean.
     */
    @FormUrlEncoded
    @POST("book/querySeriesList")
    Call<BaseResponse<CatalogGrade.SeriesBean>> querySeriesList(@Field("operatorId") String operatorId, @Field("type") String type);


    /**
     * queryUserLineGraphData and queryLineGraphData post to the same report1/queryLineGraphData
     * path: one sends userId, the other classId, and both then send year, season, month and week
     * in that order. Null period fields are left out of the body.
     */
    @FormUrlEncoded
    @POST("report1/queryLineGraphData")
    Call<BaseResponse<UserReadGuiJiBean>> queryUserLineGraphData(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("year") String year, @Field("season") String season, @Field("month") String month, @Field("week") String week);

    /**
     * Shares report1/queryPieGraphData with queryPieGraphData; this variant sends userId where the
     * other sends classId.
     */
    @FormUrlEncoded
    @POST("report1/queryPieGraphData")
    Call<BaseResponse<UserReadTypeBean>> queryUserPieGraphData(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("year") String year, @Field("season") String season, @Field("month") String month, @Field("week") String week);

    @FormUrlEncoded
    @POST("report1/queryLineGraphData")
    Call<BaseResponse<UserReadGuiJiBean >> queryLineGraphData(@Field("operatorId") String operatorId, @Field("classId") String classId, @Field("year") String year, @Field("season") String season, @Field("month") String month, @Field("week") String week);

    @FormUrlEncoded
    @POST("report1/queryPieGraphData")
    Call<BaseResponse<UserReadTypeBean>> queryPieGraphData(@Field("operatorId") String operatorId, @Field("classId") String classId, @Field("year") String year, @Field("season") String season, @Field("month") String month, @Field("week") String week);

    /**
     * Nine parameters: the four period fields sit between type and paging, and pageSize precedes
     * pageNumber.
     */
    @FormUrlEncoded
    @POST("report1/queryClassBookRankList")
    Call<BaseResponse<UserReadTypeInClassBean>> queryClassBookRankList(@Field("operatorId") String operatorId, @Field("classId") String classId, @Field("type") String type, @Field("year") String year, @Field("season") String season, @Field("month") String month, @Field("week") String week, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);

    @FormUrlEncoded
    @POST("report1/queryClassStudentsReadList")
    Call<BaseResponse<UserReadRankingBean>> queryClassStudentsReadList(@Field("operatorId") String operatorId, @Field("classId") String classId, @Field("year") String year, @Field("season") String season, @Field("month") String month, @Field("week") String week);

    /**
     * Same path tail and userId as queryClassReadDetail under report1, with the four period fields
     * added before the paging values.
     */
    @FormUrlEncoded
    @POST("report1/queryStudentReadDetail")
    Call<BaseResponse<StudentReadDetailBean>> queryStudentReadDetail(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("year") String year, @Field("season") String season, @Field("month") String month, @Field("week") String week, @Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber);





    @GET("center/queryUserInfo")
    Call<BaseResponse<UserModule>> queryUserInfo(@Query("operatorId") String operatorId, @Query("userId") String userId);

    /**
     * The three modify calls share one path, and each sends a single changed field with the ids.
     * The userName argument travels as userEngName.
     */
    @FormUrlEncoded
    @POST("hyun/user/modifyUserInfo")
    Call<BaseResponse> changeUserName(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("userEngName") String userName);

    @FormUrlEncoded
    @POST("hyun/user/modifyUserInfo")
    Call<BaseResponse> changeBirthday(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("birthday") String birthday);

    /**
     * Only logoUrl is sent with the ids, so other profile fields are not in this request body.
     */
    @FormUrlEncoded
    @POST("hyun/user/modifyUserInfo")
    Call<BaseResponse> changeUserLogo(@Field("userId") String userId, @Field("operatorId") String operatorId, @Field("logoUrl") String logoUrl);

    /**
     * BaseVipCardData is read as the whole body. pageSize is sent without any page number.
     */
    @FormUrlEncoded
    @POST("hyun/auth/getUserCardList")
    Call<BaseVipCardData> getUserCardList(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("mobile") String mobile, @Field("userCode") String userCode, @Field("pageSize") int pageSize);

    /**
     * The cardId is an int here, while other ids in this interface are Strings or longs.
     */
    @FormUrlEncoded
    @POST("hyun/auth/activeUserCardInfo")
    Call<BaseResponse> activeUserCardInfo(@Field("operatorId") String operatorId, @Field("cardId") int cardId, @Field("mobile") String mobile, @Field("userCode") String userCode);

    /**
     * The data type is String, so the response payload is read as text rather than as a bean.
     */
    @FormUrlEncoded
    @POST("hyun/auth/saveInviteInfo")
    Call<BaseResponse<String>> saveInviteInfo(@Field("operatorId") String operatorId, @Field("userCode") String userCode);

    //支付相关
    @FormUrlEncoded
    @POST("mpay/order/getSysMemberInfo")
    Call<BaseResponse<PayBean>> getPayList(@Field("operatorId") String operatorId, @Field("userId") String userId);

    /**
     * Creates an order and reads PayResponseBean as the whole body, not inside BaseResponse. The
     * price is a String, so the caller controls its format; "9.90" goes out unchanged apart from
     * URL encoding.
     */
    @FormUrlEncoded
    @POST("users/order/createOrderInfo")
    Call<PayResponseBean> payVip(@Field("operatorId") String operatorId, @Field("userId") String userId, @Field("payType") String payType, @Field("mcode") String mcode, @Field("price") String price);
}
