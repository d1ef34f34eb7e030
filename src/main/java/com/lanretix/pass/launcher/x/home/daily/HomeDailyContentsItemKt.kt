/*
 * Builds the ordered list of home daily cards from the stored daily contents and the prepared
 * items in DailyItemData. If the config is enabled, buildItems may first add a NEW notice by
 * comparing enabled index ids with the saved search words, and it writes those words back to
 * appPrefs as a side effect. It then orders the cards by the saved search history, or by
 * defaultIndex when there is none, looking up each id in a map of candidates. A location-setting
 * card, when configured, and a custom-setting card close the list.
 */
@file:JvmName("HomeDailyContentsItemKt")

package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.preferences.AppPreferences

/**
 * ホーム画面日替わりコンテンツ項目の一覧を生成する。
 */
internal fun buildItems(
    appPrefs: AppPreferences,
    data: DailyItemData,
): List<HomeDailyContentsItem> {
    // Items are appended in this order: an optional NEW notice, then cards in search-word order,
    // then LocationSettingItem when locationSetting is non-null, and CustomSettingItem always
    // last.
    ArrayList<HomeDailyContentsItem>().apply {
        // Held in a local so that every step below works on the same value.
        val dailyContents = appPrefs.dailyContents
        // enable が "1" のときのみ表示
        if (dailyContents.enable != "1") {
            // Because apply is inline, this returns from buildItems itself. A disabled config
            // therefore yields an empty list, without even CustomSettingItem.
            return emptyList()
        }

        // 未確認の新着項目があれば NEW 通知項目を追加
        // dailyContentsInfo の画像が揃っていれば
        dailyContents.dailyContentsInfo?.let { dailyContentsInfo ->
            dailyContentsInfo.imgLight?.takeIf { imgLight ->
                imgLight.isNotEmpty()
            }?.let { imgLight ->
                dailyContentsInfo.imgDark?.takeIf { imgDark ->
                    imgDark.isNotEmpty()
                }?.let { imgDark ->
                    dailyContents.getAllItems().filter { item -> item.enable() }.mapNotNull { item ->
                        item.id?.takeIf { id ->
                            id.isNotEmpty()
                        }
                    }.toSet().let { idSet ->
                        // index があれば
                        dailyContents.index?.let { indexList ->
                            val current = indexList.asSequence().flatMap { homeContentsIndex ->
                                homeContentsIndex.ids.orEmpty()
                            }.filter { homeContentsIndexValue ->
                                homeContentsIndexValue in idSet
                            }.toSet()
                            // Saved words are used when any exist. Otherwise the enabled index ids
                            // are used and saved right away.
                            val recentSearches = appPrefs.recentSearches.takeIf { list ->
                                list.isNotEmpty()
                            } ?: indexList.asSequence().flatMap { homeContentsIndex ->
                                homeContentsIndex.ids.orEmpty()
                            }.filter { homeContentsIndexValue ->
                                homeContentsIndexValue in idSet
                            }.toList().also { list ->
                                appPrefs.saveSearchWords(words = list)
                            }
                            // A NEW notice is shown when some enabled index id is missing from the deduplicated saved words. Example: current {A, B}
                            // with saved [A] shows it, but saved [A, B, A] becomes [A, B] and does
                            // not. The deduplicated words are always saved back.
                            recentSearches.distinct().let { recentSearches ->
                                if (current.isNotEmpty() && !recentSearches.containsAll(current)) {
                                    // The notice is only reached when dailyContentsInfo has
                                    // non-empty light and dark images and index is non-null. If no
                                    // index id is enabled, current is empty and no notice appears,
                                    // but the words are still saved.
                                    add(NewNotifyItem(ImageUrl(light = imgLight, dark = imgDark)))
                                }
                                // 現在データ保存
                                appPrefs.saveSearchWords(words = recentSearches)
                            }
                        }
                    }
                }
            }
        }

        // 表示順の ID 一覧（保存済み、なければデフォルト）
        (appPrefs.getSearchHistory() ?: dailyContents.defaultIndex.orEmpty()).distinct().let { searchWords ->
            if (searchWords.isNotEmpty()) {
                // 項目定義
                buildMap<String, HomeDailyContentsItem> {
                    // Candidates are keyed by id, and empty ids are skipped. A later put with the
                    // same id replaces an earlier one, so a static card sharing an id with the
                    // weather item wins. Afterwards only ids in searchWords are shown, in that
                    // order, and words with no candidate are dropped. Because distinct is applied
                    // to the words, the same card is never added twice. Example: words [uv, gacha,
                    // x] give the UV card, then the gacha card.
                    data.anshinContentsItem?.let { item ->
                        if (item.id.isNotEmpty()) put(item.id, item)
                    }

                    data.weatherForecastItem?.let { item ->
                        if (item.id.isNotEmpty()) put(item.id, item)
                    }

                    data.rainCloudRadarItem?.let { item ->
                        if (item.id.isNotEmpty()) put(item.id, item)
                    }

                    // A server-defined card is included only when it is present, enabled and has a
                    // non-empty id. That id serves as both the map key and the item's id.
                    dailyContents.totalNavi?.takeIf { totalNavi ->
                        totalNavi.enable()
                    }?.let { naviRoute ->
                        naviRoute.id.takeIf { !it.isNullOrEmpty() }?.let { id ->
                            put(id, NaviRouteItem(id, naviRoute))
                        }
                    }

                    dailyContents.gachaInfo?.takeIf { it.enable() }?.let { gacha ->
                        gacha.id.takeIf { !it.isNullOrEmpty() }?.let { id ->
                            put(id, GachaInfoItem(id, gacha))
                        }
                    }

                    data.heatstrokeItem?.let { item ->
                        if (item.id.isNotEmpty()) put(item.id, item)
                    }

                    dailyContents.naviInfo?.takeIf { navi ->
                        navi.enable()
                    }?.let { navi ->
                        navi.id.takeIf { !it.isNullOrEmpty() }?.let { id ->
                            put(id, NaviInfoItem(id, navi))
                        }
                    }

                    dailyContents.weatherClothes?.takeIf { info ->
                        info.enable()
                    }?.let { info ->
                        info.id.takeIf { id ->
                            !id.isNullOrEmpty()
                        }?.let { id ->
                            put(id, WeatherClothesItem(id, info))
                        }
                    }

                    data.uvItem?.let { item ->
                        if (item.id.isNotEmpty()) put(item.id, item)
                    }

                    // Static cards have no enable check here. Every card with a non-empty id is
                    // added, and for a duplicate id within the list, the last card is kept.
                    dailyContents.staticCards?.forEach { card ->
                        card.id.takeIf { id ->
                            !id.isNullOrEmpty()
                        }?.let { id ->
                            put(id, StaticCardItem(id, card))
                        }
                    }
                }.let { contentsMap ->
                    searchWords.mapNotNull { word ->
                        contentsMap.get(word)
                    }
                }.forEach { contents ->
                    add(contents)
                }
            }
        }

        // 地域を設定する
        dailyContents.locationSetting?.let { _ ->
            add(LocationSettingItem)
        }

        // カスタマイズ
        add(CustomSettingItem)
    }.let { items ->
        return items
    }
}
