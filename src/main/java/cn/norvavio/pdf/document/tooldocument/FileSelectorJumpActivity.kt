/*
 * Launches a target intent passed in its own extras and relays that target's result back to
 * whoever started this activity. start() packs the target intent and request code into extras, and
 * initData reads them back. initData turns away targets that resolve inside this app, strips
 * URI-grant flags, and starts the target for result while showing a loading view. onActivityResult
 * builds the result extras on a background thread, then finishWithResult moves to the UI thread to
 * set the result and finish. Back presses are ignored, so the activity only closes through
 * finishWithResult.
 */
package cn.norvavio.pdf.document.tooldocument

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.databinding.SelectorJumpBinding
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEntityRegistry
import cn.norvavio.pdf.share.ui.activity.BaseActivity

class FileSelectorJumpActivity : BaseActivity() {
    private var binding: SelectorJumpBinding? = null
    /**
     * Stays -1 until initData reads the launch extra; onActivityResult accepts only results whose
     * code matches this stored value.
     */
    private var requestCode = -1
    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_selector_jump_layout)
    }

    override fun initData() {

        val resultReceiver:Intent? = intent.getParcelableExtra("_intent_key_target_i")
        requestCode = intent.getIntExtra("_intent_key_request_code", -1)
        // A null target, or one that resolves to an activity in this app's own package, ends the
        // activity at once with RESULT_CANCELED and empty extras.
        if(resultReceiver == null || !isExternalTarget(resultReceiver)){
            finishWithResult()
        }else{
            binding?.loadingView?.visibility = View.VISIBLE
            try {
                // Any exception from the launch, such as no activity able to handle the intent, is
                // reported back as canceled instead of propagating.
                startActivityForResult(withoutUriGrants(resultReceiver),requestCode)
            }catch (e:Exception){
                finishWithResult()
            }
        }
    }

    private fun isExternalTarget(target: Intent): Boolean {
        // A null component (nothing resolves) still counts as external; the launch then throws and
        // lands in the catch in initData.
        val component = target.resolveActivity(packageManager)
        return component == null || component.packageName != packageName
    }

    private fun withoutUriGrants(target: Intent): Intent {
        val copy = Intent(target)
        // ANDing with the inverted mask clears only the four URI-grant bits and keeps every other
        // flag, so this activity passes on no URI permissions to the target.
        copy.flags = copy.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return copy
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val resultReceiver:Intent? = intent.getParcelableExtra("_intent_key_target_i")
       // Success needs both a matching request code and RESULT_OK; a cancel or a mismatched code
       // finishes with RESULT_CANCELED and no extras.
       if(this.requestCode == requestCode&& resultCode == Activity.RESULT_OK){
           // The extras are built off the main thread; finishWithResult posts back to the UI
           // thread itself.
           Thread(Runnable {
               val extras = DocumentEntityRegistry.buildPickResultExtras(applicationContext, resultCode, resultReceiver, data)
               finishWithResult(true, extras)
           }).start()
        }else{
            finishWithResult()
        }
    }

    private fun finishWithResult(success: Boolean = false, extras: Bundle?=null){
        runOnUiThread {
            // Null extras become an empty bundle, so the caller always receives a non-null result
            // intent.
            setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent().putExtras(extras ?: Bundle.EMPTY))
            finish()
        }
    }

    /**
     * Leaving this empty blocks the back button, keeping the user on the loading view until the
     * launched target returns.
     */
    override fun onBackPressed() {
        //do nothing
    }

    companion object{
        /**
         * The same requestCode is used for this activity's own launch and stored for the nested
         * launch, so the caller sees the code it passed.
         */
        fun start(activity: Activity, targetIntent:Intent, requestCode:Int){
            val intent = Intent(activity, FileSelectorJumpActivity::class.java)
            intent.putExtra("_intent_key_target_i",targetIntent)
            intent.putExtra("_intent_key_request_code", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
