package event

import com.symevik.youbeier.bean.PasterThemeBean

/** A custom background made by the background composer. */
class PasterEvent(val pasterThemeBean: PasterThemeBean)
