/*
 * Wraps a my-page menu click handler as a Kotlin no-argument function in which classId picks the
 * step. Variant 0 routes the click through the shared click throttle by handing it a variant 1
 * copy; any other variant calls the handler directly.
 */
package com.lanretix.smartpass.ui.mypage;

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MyPageMenuAction implements Function0 {
   public final MyPageClickHandlers.ClickHandler onClick;
   public final int classId;

   public MyPageMenuAction(MyPageClickHandlers.ClickHandler onClick, int classId) {
      this.classId = classId;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke() {
       MyPageClickHandlers.ClickHandler onClick = this.onClick;
       switch (classId) {
           case 0:
               {
                   List<TabMyPageViewModel.MenuCategory> categories = MyPageMenuListKt.getFullMenuCategories();
                   // Passes the click on through the throttle
                   ClickThrottle.instance.throttle(new MyPageMenuAction(onClick, 1));
                   return Unit.INSTANCE;
               }
           default:
               {
                   List<TabMyPageViewModel.MenuCategory> categories = MyPageMenuListKt.getFullMenuCategories();
                   onClick.invoke();
                   return Unit.INSTANCE;
               }
       }
   }
}
