/*
 * Logs a user in by mobile number, but only after the typed number matches a line reported by the
 * device's SIMs. onCreate asks for the phone permissions, plus notifications on Android 13+. The
 * submit button then checks network, length, permissions and SIM match before calling
 * LoginViewModel.doLogin. Observers on the view model's LiveData drive the loader, error toasts
 * and the login result. A successful result saves the token and user fields in PrefManager and
 * replaces the task with a home screen chosen by role id.
 */
package com.app.apnaschoolapp.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.app.apnaschoolapp.R
import com.app.apnaschoolapp.databinding.ActivityLoginBinding
import com.app.apnaschoolapp.extentions.isNetworkAvailable
import com.app.apnaschoolapp.model.login.LoginModel
import com.app.apnaschoolapp.utils.PrefManager
import com.app.apnaschoolapp.viewmodel.login.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : AppCompatActivity() {
    /**
     * Holds this activity so listeners and lambdas can pass it as a Context; it is set in onCreate
     * and must not be read before then.
     */
    lateinit var mContext: LoginActivity
    lateinit var binding: ActivityLoginBinding

    private val viewModel: LoginViewModel by viewModels()

    /**
     * The Activity Result API requires registering the launcher while the activity is being
     * constructed, so it can later be launched from onCreate and from the click handler.
     * Permission state is re-read with checkPermissions at submit time rather than taken from this
     * callback.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        val granted = permissions.entries.all { it.value }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        mContext = this


        // Request All Necessary Permissions on Start
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so it is
            // requested only on that branch.
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS
                )
            )
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS
                )
            )
        }

        binding.btnSubmit.setOnClickListener {
            if(isNetworkAvailable(mContext)) {
                val mobile = binding.etMobile.text.toString()
                
                // Only the character count is checked here; digits are extracted and compared
                // later in isNumberOnSim.
                if(mobile.length == 10) {
                    // Check if phone permissions are granted
                    if (checkPermissions()) {
                        if (isNumberOnSim(mobile)) {
                            // The result of doLogin arrives through the LiveData observed in
                            // viewModelObsereves, not as a return value.
                            viewModel.doLogin(mobile, PrefManager(mContext).getvalue("fcmToken").toString())
                        } else {
                            Toast.makeText(mContext, getString(R.string.error_mobile_not_in_sim), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(mContext, "Please grant phone permissions to verify SIM", Toast.LENGTH_SHORT).show()
                        // Nothing resumes the login from the permission callback, so the user must
                        // tap submit again after granting.
                        requestPermissions()
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.error_invalid_mobile), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(mContext, getString(R.string.str_check_internet_connections), Toast.LENGTH_SHORT).show()
            }
        }
        viewModelObsereves()
    }

    /**
     * Both READ_PHONE_STATE and READ_PHONE_NUMBERS must be granted; if either is missing, this
     * returns false.
     */
    private fun checkPermissions(): Boolean {
        val res1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        val res2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
        return res1 && res2
    }

    private fun requestPermissions() {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS
            )
        )
    }

    /**
     * Gathers every number the device reports for its active SIMs and returns true on the first
     * match. A missing permission, no numbers found, or any exception all return false.
     */
    private fun isNumberOnSim(mobile: String): Boolean {
        try {
            val subscriptionManager = getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                val subscriptionList = subscriptionManager.activeSubscriptionInfoList
                // Example: "+91 98765-43210" becomes "919876543210", then its last 10 digits,
                // "9876543210". SIM numbers get the same normalisation below.
                val cleanInputNum = mobile.replace("\\D".toRegex(), "").takeLast(10)
                
                // A set means a number reported by several sources is compared only once.
                val simNumbers = mutableSetOf<String>()
                
                // 1. Try the default line number
                val defaultNum = telephonyManager.line1Number
                // line1Number may be null or empty, which is why several other sources are also
                // tried.
                if (!defaultNum.isNullOrEmpty()) simNumbers.add(defaultNum)
                
                // 2. Try SubscriptionManager way
                subscriptionList?.forEach { sub ->
                    sub.number?.let { if (it.isNotEmpty()) simNumbers.add(it) }
                    
                    // 3. Fallback to TelephonyManager for specific subscription ID
                    try {
                        // A per-subscription TelephonyManager covers each SIM on multi-SIM
                        // devices. Failures are swallowed so one subscription cannot stop the rest
                        // from being checked.
                        val subNum = telephonyManager.createForSubscriptionId(sub.subscriptionId).line1Number
                        if (!subNum.isNullOrEmpty()) simNumbers.add(subNum)
                    } catch (e: Exception) { }

                    // 4. Try Android 13+ specific method
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        try {
                            // SubscriptionManager.getPhoneNumber exists only from API 33, hence
                            // the SDK guard.
                            val advNum = subscriptionManager.getPhoneNumber(sub.subscriptionId)
                            if (!advNum.isNullOrEmpty()) simNumbers.add(advNum)
                        } catch (e: Exception) { }
                    }
                }

                // 5. Final Verification
                for (simNum in simNumbers) {
                    val cleanSimNum = simNum.replace("\\D".toRegex(), "").takeLast(10)
                    // Comparing the last 10 digits makes country codes and separators irrelevant.
                    // A SIM number shorter than 10 digits matches only if the input's normalised
                    // digits are identical.
                    if (cleanSimNum == cleanInputNum) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a SecurityException, is logged and treated as the number not
            // being on the SIM.
            e.printStackTrace()
        }
        return false
    }

    private fun viewModelObsereves() {
        // loadingLayout is visible exactly while isLoading is true.
        viewModel.isLoading.observe(this) {
            if (it) {
                binding.loadingLayout.visibility = View.VISIBLE
            } else {
                binding.loadingLayout.visibility = View.GONE
            }
        }

        viewModel.errorLiveData.observe(this){
            Toast.makeText(mContext, it, Toast.LENGTH_LONG).show()
        }

        viewModel.loginLiveData.observe(this) {
            // When status is false, the server's message is shown and the user stays on this
            // screen.
            if (it.status) {
                // The token is saved before setPrefData so it is already stored when the next
                // activity starts.
                PrefManager(mContext).setvalue("token", it.token)
                Toast.makeText(mContext, "Login Successfully", Toast.LENGTH_SHORT).show()
                setPrefData(it.user,it.school_name,it.school_id)
            } else {
                Toast.makeText(mContext,it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Writes the session fields other screens read back, such as "phone" used by ChildrenActivity,
     * before navigating away.
     */
    private fun setPrefData(user: LoginModel,schoolName:String,schoolId:String) {
        PrefManager(mContext).setvalue("isLogin", true)
        PrefManager(mContext).setvalue("id", user.id)
        PrefManager(mContext).setvalue("name", user.name)
        PrefManager(mContext).setvalue("phone", user.phone)
        PrefManager(mContext).setvalue("schoolName", schoolName)
        PrefManager(mContext).setvalue("schoolId", schoolId)
        PrefManager(mContext).setvalue("roleId", user.role_id)
        PrefManager(mContext).setvalue("roleName", user.role_name)

        // A role_id of "3" opens MainActivity; any other value, including empty, opens
        // StaffMainActivity. finishAffinity removes this screen from the task, so Back does not
        // return to login.
        if(user.role_id == "3") {
            startActivity(Intent(mContext, MainActivity::class.java))
            finishAffinity()
        }else{
            startActivity(Intent(mContext, StaffMainActivity::class.java))
            finishAffinity()
        }
    }
}
