/*
 * Holds the parameters of one ad load and hands every operation to OmasStub. Each method packs its
 * receiver and arguments into an Object array and calls omasVoid, omasObject, omasBoolean or
 * omasInt with a fixed integer index, casting the returned object where needed. Besides the field
 * initializers, only the constructor assigns fields: it stores the request and creates a
 * TaskHolder and a TaskHandler bound to ServiceCore.get().
 */
package com.ixtavio.mobad.service.tasks;

import android.content.Context;

import com.omes.scorpion.OmasStub;
import com.ixtavio.cmn.task.TaskHandler;
import com.ixtavio.mobad.model.AdRequest;
import com.ixtavio.mobad.service.ServiceCore;
import com.ixtavio.mobad.template.TemplateView;

/**
 * 广告加载任务，方法实现由OmasStub转发到native层。
 */
public class AdLoadTask {
    private Context context;
    private boolean initialized = false;
    private AdRequest request;
    private TemplateView.TemplateListener listener = null;
    private int retryCount = 0;
    private TaskHolder holder;
    private TaskHandler handler;

    /**
     * 构造器。
     *
     * @param request 请求参数
     */
    public AdLoadTask(AdRequest request) {
        this.request = request;
        this.holder = new TaskHolder();
        // The TaskHandler receives a Runnable that forwards to index 16 when run. Inside the
        // anonymous class, this is the Runnable, so the Runnable rather than the AdLoadTask is the
        // object passed.
        this.handler = new TaskHandler(ServiceCore.get(), new Runnable() {
            @Override
            public void run() {
                OmasStub.omasVoid(16, new Object[]{this});
            }
        });
    }

    static Context access$6500(AdLoadTask task) {
        return (Context) OmasStub.omasObject(5, new Object[]{task});
    }

    private boolean isReady() {
        return OmasStub.omasBoolean(6, new Object[]{this});
    }

    static boolean access$6600(AdLoadTask task) {
        return OmasStub.omasBoolean(7, new Object[]{task});
    }

    static int access$6800(AdLoadTask task) {
        return OmasStub.omasInt(8, new Object[]{task});
    }

    static TemplateView.TemplateListener access$7100(AdLoadTask task) {
        return (TemplateView.TemplateListener) OmasStub.omasObject(9, new Object[]{task});
    }

    static boolean access$7200(AdLoadTask task) {
        return OmasStub.omasBoolean(10, new Object[]{task});
    }

    static TaskHolder access$7300(AdLoadTask task) {
        return (TaskHolder) OmasStub.omasObject(11, new Object[]{task});
    }

    static AdRequest access$7500(AdLoadTask task) {
        return (AdRequest) OmasStub.omasObject(12, new Object[]{task});
    }

    static TaskHandler access$7600(AdLoadTask task) {
        return (TaskHandler) OmasStub.omasObject(13, new Object[]{task});
    }

    public void start() {
        OmasStub.omasVoid(14, new Object[]{this});
    }

    /**
     * Primitive arguments are autoboxed into the array, so initialized and retryCount reach the
     * stub as Boolean and Integer. This method's body does not copy them into the fields of the
     * same names.
     */
    public void load(Context context, boolean initialized, int retryCount, TemplateView.TemplateListener listener) {
        OmasStub.omasVoid(15, new Object[]{this, context, initialized, retryCount, listener});
    }
}
