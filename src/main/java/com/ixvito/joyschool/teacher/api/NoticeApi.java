/*
 * Builds JSON request bodies for notice operations and posts them with HttpClient.post, returning
 * the server's reply string unchanged; uploadNoticeAttach instead hands a string map and a file
 * path to RequestFacade.sendRequest. Every method is static and independent, and each one sends
 * client_type, uid and access_token before its own keys. The two create methods turn a
 * NoticeEntity2 and an optional AttachmentEntity into nested option, body, free-text and
 * attachment objects before posting. JSONException and other exceptions raised inside each try are
 * printed and swallowed, so a request is still sent with whatever keys were added before the
 * failure.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.model.AttachmentEntity;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.model.NoticeEntity2;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so calls share no state and need no particular order; the uid and access token
 * are passed in on every call.
 */
public final class NoticeApi
{
    /**
     * Fetches one notice by id. params is created on the first line of the try, so it is non-null
     * when toString runs even if a later put fails.
     */
    public static String getNoticeDetail( Context context, String uid, String ak, int  nid )
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("uid", uid);
            params.put("access_token",ak);
            params.put("notice_id", nid);	           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        new HttpClient();
        // The serialized JSON is posted and the response string is returned without any checking
        // here.
        return HttpClient.post(context,"http://203.0.113.10:81/notice/detail/get/",	params.toString());
    }
    
    /**
     * Requests statistics for a notice within one class; unlike getNoticeDetail it also sends
     * class_id, so the same notice can be queried class by class.
     */
    public static String getNoticeStat( Context context, String uid, String ak, int  nid, int cid )
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("access_token", ak);
            params.put("uid", uid);
            params.put("notice_id", nid);
            params.put("class_id", cid);	           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        new HttpClient();
        return HttpClient.post(context,"http://203.0.113.10:81/notice/stat/get/",	params.toString());
    }


    
    /**
     * Pages through one class's notices; index is sent unchanged as offset and is not multiplied
     * by pageSize, so the caller works out the offset.
     */
    public static String getNoticeList( Context context, String uid, String ak, 
                                        int  cid, int index, int pageSize )
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("uid", uid);
            params.put("access_token", ak);
            params.put("class_id", cid);
            params.put("offset", index);
            params.put("pagesize", pageSize);	           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        new HttpClient();
        return HttpClient.post(context,"http://203.0.113.10:81/notice/list/",	params.toString());
    }
    
    /**
     * Sends a reply to a notice with the confirm and auth flags, one free-text answer and the set
     * of chosen option ids.
     */
    public static String replyNotice( Context context, 
    								  String uid, String ak, 
    								  int cid, int nid, 
    								  String  pid,
                                      int confirmFlag,
                                      int authFlag,
                                      int freetextId,
                                      String  freetextContent,
                                      Set  options )
    {    	            
        // A null set turns the array into null, and org.json drops a key whose value is null, so
        // item_array is then left out of the request rather than sent as an empty array.
        JSONArray options_array = new JSONArray() ;
        if (options != null) {                
        	Iterator it = options.iterator(); 
    		while(it.hasNext()){ 
    			// Each element must be an Integer; any other type throws ClassCastException here,
    			// outside the try, so it reaches the caller and nothing is sent.
    			int option_id = (Integer)it.next(); 
                options_array.put(option_id); 
            } 
        } else {
        	options_array = null;
        }
           
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("access_token", ak);
            params.put("uid", uid);
            params.put("class_id", cid);
            params.put("notice_id", nid);
            // pid must parse as a long. Otherwise NumberFormatException is caught below, create_by
            // and every key after it are missing, and the request is still posted.
            long createby = Long.parseLong(pid);
            params.put("create_by", createby);
            params.put("confirm", confirmFlag);
            
            params.put("auth", authFlag);
            params.put("freetext_id", freetextId);
            params.put("freetext_content", freetextContent);         
            params.put("item_array", options_array);           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        new HttpClient();
        return HttpClient.post(context,"http://203.0.113.10:81/notice/reply/new/",	params.toString());
    }
    
    /**
     * Forwards a notice to several classes. classIds must not be null, and its elements are copied
     * into classid_array in list order.
     */
    public static String forwardNotice( Context context, 
                                        String uid, String ak, 
                                        int nid, ArrayList classIds )
    {
        JSONArray classids_array = new JSONArray() ;
        for (int i=0; i<classIds.size(); i++) {
            classids_array.put(classIds.get(i));
        }
        
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("access_token", ak);
            params.put("uid", uid);
            params.put("notice_id", nid);
            params.put("classid_array", classids_array);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        new HttpClient();
        return HttpClient.post(context,"http://203.0.113.10:81/notice/forward/",	params.toString());
    }
    
    /**
     * Uploads a file along with the session keys. Unlike the other calls it passes a string map
     * and a file path to RequestFacade.sendRequest instead of a JSON body, and its last argument
     * is null.
     */
    public static String uploadNoticeAttach( Context context, 
                                             String uid, String ak,
                                             String filePath )
    {
        HashMap parameters = new HashMap();
        
        parameters.put("client_type", String.valueOf("1302") );
        parameters.put("access_token", ak );
        parameters.put("uid", uid);
 
        new HttpClient();
        return RequestFacade.sendRequest( context,"http://203.0.113.10:81/notice/attach/upload/", parameters, filePath, null );
    }
    
    /**
     * Creates a notice for the given classes in one request. Each of the notice's option, body and
     * free-text lists, and the attachment, becomes a nested object with a total count. A null list
     * or attachment yields null, so put drops the matching *_json key. attachFlag is sent exactly
     * as given and is not checked against whether attachment is null.
     */
    public static String createNotice( Context context,
    								   String uid, String ak,
    		                           ArrayList classIds, NoticeEntity2 notice,
                                       AttachmentEntity attachment,
                                       int attachFlag)
    {      	
         // classIds must not be null; ids keep their list order in classid_array.
         JSONArray classids_array = new JSONArray() ;  		         
	     for (int i=0; i<classIds.size(); i++) {
	    	 classids_array.put(classIds.get(i));
	     }
         
	     // notice must not be null, but each of these three lists may be null, and that omits its
	     // section.
	     List  options = notice.options;
	     List  body = notice.bodies;
	     List  freetext = notice.freeList;	     

	     //get all opt ids
	     Set opt_ids = new HashSet();
	     // Distinct group numbers are collected first, so options that share a groupNo become a
	     // single question in the output.
	     if (options != null) {
	    	 for (int i=0; i<options.size(); i++) {
	    		 opt_ids.add(((NoticeOption)options.get(i)).groupNo);
	    	 }	    	 
	     }
	     
	     //get opts
	     JSONObject options_obj = new JSONObject() ;
	    	     
	     JSONArray opts_array = new JSONArray();        
	     if (options != null) {
	    	 
	    	 // HashSet iteration order is unspecified, so questions can appear in any order in
	    	 // opts_array. Each question carries its group number under order.
	    	 Iterator it = opt_ids.iterator(); 
	 		 while(it.hasNext()){ 
	 			int my_id = (Integer)it.next(); 
	 			//generate one option
	 			JSONObject opt = new JSONObject();
	 			JSONArray items = new JSONArray();
	 			String type = null;
	 			int lang = 0;
	 			String name = null;
	 			// The whole list is scanned once per group. type, lang and name are overwritten by
	 			// every matching option, so a question takes them from the last option in its
	 			// group. Example: groupNo values 1, 1, 2 produce two questions, the first with
	 			// item_total 2 and the second with item_total 1.
	 			for (int i=0; i<options.size(); i++) {
	 				NoticeOption option = (NoticeOption)options.get(i);
	 				if (my_id == option.groupNo) {
	 					JSONObject item = new JSONObject();
	 					type = option.questionType;
	 					lang = option.language;
	 					name = option.describe;
	 					
	 					try {
	 						item.put("order", option.order); 
	 						item.put("name", option.content);
	 					} catch (JSONException e) {
	 						e.printStackTrace();
	 					}
	 					items.put(item);
	 				}
	 			}
	 			
	 			try {
	 				opt.put("type", type);
	 				opt.put("order", my_id);
	 				opt.put("lang",  lang);
	 				opt.put("name", name);
	 				opt.put("item_total", items.length());
	 				opt.put("item", items);
	 			} catch (JSONException e) {
	 				e.printStackTrace();
	 			}	 			
	 			opts_array.put(opt);  			
	 		} 
	    	 
	    	try {
				// total counts distinct groups, not options: three options spread over two groups
				// give total 2.
				options_obj.put("total", opt_ids.size());
				options_obj.put("opt", opts_array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	     } else {
	    	 options_obj = null;
	     }
         
         //get body
         JSONObject body_obj = new JSONObject() ;
         JSONArray body_array = new JSONArray(); 
         // Each element must be a StudentDetail, or the cast throws an uncaught
         // ClassCastException. Its total is sent as lang and its subtitle as content.
         if (body != null) {
        	 for (int i=0; i<body.size(); i++) {
        		 StudentDetail one_body = (StudentDetail) body.get(i);
        		 JSONObject content = new JSONObject();
        		 try {
        			 content.put("lang", one_body.total);
					 content.put("title", one_body.title);
					 content.put("content", one_body.subtitle);
        		 } catch (JSONException e) {
					e.printStackTrace();
        		 }
        		 body_array.put(content); 
        	 }  
        	 
        	 try {
				body_obj.put("total", body.size());
	            body_obj.put("body", body_array);
			} catch (JSONException e) {
				e.printStackTrace();
			}        
         } else {
        	 body_obj = null;
         }
         
         //get freetext
         JSONObject freetext_obj = new JSONObject();
         JSONArray freetext_array = new JSONArray(); 
         if (freetext != null) {
        	for (int i=0; i<freetext.size(); i++) {
        		// Free-text entries come from Lesson objects: duration goes out as lang and topic
        		// as title, with no content key.
        		Lesson one_text = (Lesson)freetext.get(i);
        		JSONObject content = new JSONObject();
        		try {
        			content.put("lang", one_text.duration);
					content.put("title", one_text.topic);
        		} catch (JSONException e) {
					e.printStackTrace();
        		}
        		freetext_array.put(content); 
        	} 
        	
        	try {
        		freetext_obj.put("total", freetext.size());
        		freetext_obj.put("freetext", freetext_array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
         } else {
        	 freetext_obj = null;
         }
         
         //get attachment
         JSONObject attach_obj = new JSONObject();
         JSONArray attach_array = new JSONArray();     
         
         // Only one attachment is supported per call, so total is fixed at 1 and the single
         // entry's order is the string "1" rather than a number.
         if (attachment != null) {
        	JSONObject content = new JSONObject();
         	try {
         		content.put("order","1");
         		content.put("path", attachment.fileUrl);
         		content.put("type", attachment.fileType);
         		content.put("name", attachment.filename);
         		content.put("size", attachment.fileSize);
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}    	
         	attach_array.put(content);
         	
     		try {
     			attach_obj.put("total", 1);
         		attach_obj.put("attach", attach_array);
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}      	        	 
         } else {
        	 attach_obj = null;
         } 
             
         // The flags are copied straight from the notice, and none is checked against its section
         // object, so opt_flag can be set while opt_json is absent.
         JSONObject params = null;
         try
         {
	         params = new JSONObject();
	         params.put("client_type", "1302");
	         params.put("access_token", ak);
	         params.put("uid", uid);
	         params.put("create_by",notice.createBy);
	         params.put("classid_array", classids_array);
	         params.put("expire_date", notice.expireDate);
	         params.put("noreply_flag", notice.noReplyFlag);
	         
	         params.put("confirm_flag", notice.confirmFlag);
	         params.put("auth_flag", notice.authFlag);
	         params.put("freetext_flag", notice.textFlag);
	         params.put("opt_flag", notice.optFlag);
	         params.put("opt_json", options_obj);
	         params.put("freetext_json", freetext_obj);
	         params.put("body_json", body_obj);
	         params.put("attach_flag", attachFlag);
	         params.put("attach_json", attach_obj);           
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
         
         new HttpClient();
         return HttpClient.post(context,"http://203.0.113.10:81/notice/new/v2/",params.toString());           
    }
    
    /**
     * Works like createNotice but also sends member ids and posts to the member endpoint. The
     * option, body, free-text and attachment sections are built by an identical copy of that code,
     * so any change to one of those payload shapes needs the same change here.
     */
    public static String createNoticeForMembers( Context context,
			   String uid, String ak,
               ArrayList classIds, NoticeEntity2 notice,
               AttachmentEntity attachment,
               int attachFlag,
               ArrayList memberList)
    {      	
     JSONArray classids_array = new JSONArray() ;  		         
     // classIds must not be null, as in createNotice.
     for (int i=0; i<classIds.size(); i++) {
    	 classids_array.put(classIds.get(i));
     }
     
     List  options = notice.options;
     List  body = notice.bodies;
     List  freetext = notice.freeList;	     
		
     //get all opt ids
     Set opt_ids = new HashSet();
     if (options != null) {
    	 for (int i=0; i<options.size(); i++) {
    		 opt_ids.add(((NoticeOption)options.get(i)).groupNo);
    	 }	    	 
     }
     
     //get opts
     JSONObject options_obj = new JSONObject() ;
    	     
     JSONArray opts_array = new JSONArray();        
     if (options != null) {
    	 
    	 // As in createNotice, group order follows the HashSet and is unspecified.
    	 Iterator it = opt_ids.iterator(); 
 		 while(it.hasNext()){ 
 			int my_id = (Integer)it.next(); 
 			//generate one option
 			JSONObject opt = new JSONObject();
 			JSONArray items = new JSONArray();
 			String type = null;
 			int lang = 0;
 			String name = null;
 			// The last option in each group supplies the question's type, lang and name;
 			// item_total equals the number of options with that groupNo.
 			for (int i=0; i<options.size(); i++) {
 				NoticeOption option = (NoticeOption)options.get(i);
 				if (my_id == option.groupNo) {
 					JSONObject item = new JSONObject();
 					type = option.questionType;
 					lang = option.language;
 					name = option.describe;
 					
 					try {
 						item.put("order", option.order); 
 						item.put("name", option.content);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					items.put(item);
 				}
 			}
 			
 			try {
 				opt.put("type", type);
 				opt.put("order", my_id);
 				opt.put("lang",  lang);
 				opt.put("name", name);
 				opt.put("item_total", items.length());
 				opt.put("item", items);
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}	 			
 			opts_array.put(opt);  			
 		} 
    	 
    	try {
			options_obj.put("total", opt_ids.size());
			options_obj.put("opt", opts_array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
     } else {
    	 options_obj = null;
     }
     
     //get body
     JSONObject body_obj = new JSONObject() ;
     JSONArray body_array = new JSONArray(); 
     if (body != null) {
    	 for (int i=0; i<body.size(); i++) {
    		 // Same mapping as createNotice: total is sent as lang and subtitle as content, and a
    		 // non-StudentDetail element throws.
    		 StudentDetail one_body = (StudentDetail) body.get(i);
    		 JSONObject content = new JSONObject();
    		 try {
    			 content.put("lang", one_body.total);
				 content.put("title", one_body.title);
				 content.put("content", one_body.subtitle);
    		 } catch (JSONException e) {
				e.printStackTrace();
    		 }
    		 body_array.put(content); 
    	 }  
    	 
    	 try {
			body_obj.put("total", body.size());
            body_obj.put("body", body_array);
		} catch (JSONException e) {
			e.printStackTrace();
		}        
     } else {
    	 body_obj = null;
     }
     
     //get freetext
     JSONObject freetext_obj = new JSONObject();
     JSONArray freetext_array = new JSONArray(); 
     if (freetext != null) {
    	for (int i=0; i<freetext.size(); i++) {
    		Lesson one_text = (Lesson)freetext.get(i);
    		JSONObject content = new JSONObject();
    		try {
    			content.put("lang", one_text.duration);
				content.put("title", one_text.topic);
    		} catch (JSONException e) {
				e.printStackTrace();
    		}
    		freetext_array.put(content); 
    	} 
    	
    	try {
    		freetext_obj.put("total", freetext.size());
    		freetext_obj.put("freetext", freetext_array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
     } else {
    	 freetext_obj = null;
     }
     
     //get attachment
     JSONObject attach_obj = new JSONObject();
     JSONArray attach_array = new JSONArray();     
     
     // A single attachment gives total 1 with order "1"; a null attachment omits attach_json.
     if (attachment != null) {
    	JSONObject content = new JSONObject();
     	try {
     		content.put("order","1");
     		content.put("path", attachment.fileUrl);
     		content.put("type", attachment.fileType);
     		content.put("name", attachment.filename);
     		content.put("size", attachment.fileSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}    	
     	attach_array.put(content);
     	
 		try {
 			attach_obj.put("total", 1);
     		attach_obj.put("attach", attach_array);
			} catch (JSONException e) {
				e.printStackTrace();
			}      	        	 
     } else {
    	 attach_obj = null;
     }
     
     //get members
     JSONArray memberids_array = null ;    
     // A null or empty member list leaves memberids_array null, so memberid_array is omitted.
     // Otherwise each element must be a Member, and its memberId is sent in list order.
     if (memberList != null && memberList.size()>0) {          
		memberids_array = new JSONArray();
		for (int i=0; i<memberList.size(); i++) {
			Member m = (Member)memberList.get(i);
			memberids_array.put(m.memberId);
		}
     }	     
         
     JSONObject params = null;
     try
     {
         params = new JSONObject();
         params.put("client_type", "1302");
         params.put("access_token", ak);
         params.put("uid", uid);
         params.put("create_by",notice.createBy);
         params.put("classid_array", classids_array);
         params.put("expire_date", notice.expireDate);
         params.put("noreply_flag", notice.noReplyFlag);
         
         params.put("confirm_flag", notice.confirmFlag);
         params.put("auth_flag", notice.authFlag);
         params.put("freetext_flag", notice.textFlag);
         params.put("opt_flag", notice.optFlag);
         params.put("opt_json", options_obj);
         params.put("freetext_json", freetext_obj);
         params.put("body_json", body_obj);
         params.put("attach_flag", attachFlag);
         params.put("attach_json", attach_obj);        
         params.put("memberid_array",  memberids_array);
     }
     catch (Exception e)
     {
         e.printStackTrace();
     }
     
     new HttpClient();
     return HttpClient.post(context,"http://203.0.113.10:81/notice/new/member/",params.toString());           
}    
    
    /**
     * Deletes one notice. The id is wrapped in a one-element noticeid_array, so nid 42 is sent as
     * [42].
     */
    public static String removeNotice( Context context,
                                       String uid, String ak,
                                       int nid )
    {
        JSONArray noticeids_array = new JSONArray() ;
        noticeids_array.put( nid );
        
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("access_token", ak);
            params.put("uid", uid);
            params.put("noticeid_array", noticeids_array);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        new HttpClient();
        return HttpClient.post(context,"http://203.0.113.10:81/notice/remove/",params.toString());        
    }
    
    /**
     * Asks the server to remind one class about a notice, sending only the notice and class ids
     * beyond the session keys.
     */
    public static String remindNotice( Context context,
                                       String uid, String ak,
                                       int nid, int cid )
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("access_token", ak);
            params.put("uid", uid);
            params.put("notice_id", nid);
            params.put("class_id", cid);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        new HttpClient();
        return HttpClient.post(context,"http://203.0.113.10:81/notice/remind/",params.toString());        
    }
    
    /**
     * Posts to the same reply endpoint as replyNotice but sends only auth and class_id, with no
     * create_by, confirm, free-text or item_array keys.
     */
    public static String replyNoticeAuth( Context context,
                                          String uid, String ak,
                                          int nid, int auth, int cid )
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("access_token", ak );
            params.put("uid", uid );
            params.put("notice_id", nid );
            params.put("auth", auth );
            params.put("class_id", cid );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        new HttpClient();
        return HttpClient.post( context,"http://203.0.113.10:81/notice/reply/new/",	params.toString() );
    }
    
    /**
     * Resends a notice to a list of classes. The payload matches forwardNotice, but it goes to the
     * resend endpoint. classIds must not be null.
     */
    public static String resendNotice( Context context, 
                                       String uid, String ak,
                                       int nid, ArrayList classIds )
    {
        JSONArray classids_array = new JSONArray() ;
        for (int i=0; i<classIds.size(); i++) {
            classids_array.put( classIds.get(i) );
        }
        
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("client_type", "1302");
            params.put("access_token", ak);
            params.put("uid", uid);
            params.put("notice_id", nid);
            params.put("classid_array", classids_array);            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        new HttpClient();
        return HttpClient.post(context,"http://203.0.113.10:81/notice/resend/",params.toString());        
    }   
}
