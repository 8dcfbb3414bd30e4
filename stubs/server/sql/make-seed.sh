#!/bin/sh
# Builds the app's bundled seed databases (user_version 1) from the stand-in server's scripts
# (user_version 2), leaving out rows that the first sync brings. Needs sqlite3.
set -e
cd "$(dirname "$0")"
assets=../../../src/main/assets
mkdir -p "$assets"
rm -f "$assets/contentDatabase.db" "$assets/planDatabase.db"
{ cat content.sql; echo "DELETE FROM meta_posters WHERE id = 110; DELETE FROM meta_pdfs WHERE id > 301;
DELETE FROM mapping_user_directory_content WHERE directory_id IN (56, 65);
DELETE FROM mapping_new_items WHERE content_type_id = 4; PRAGMA user_version = 1; PRAGMA page_size = 1024; VACUUM;"; } |
  sqlite3 -bail "$assets/contentDatabase.db"
{ cat plan.sql; echo "DELETE FROM lookup_quotation_plan_slider WHERE slider_id = 3;
DELETE FROM lookup_quotation_plan_selection WHERE slider_id = 3;
DELETE FROM lookup_quotation_plan_master WHERE plan_id IN (107, 108);
DELETE FROM lookup_quotation_plan_premium WHERE plan_id IN (107, 108);
DELETE FROM lookup_quotation_plan_commission WHERE plan_id IN (107, 108);
DELETE FROM lookup_quotation_benefit_mapping WHERE plan_id IN (107, 108);
DELETE FROM lookup_quotation_plan_rider WHERE plan_id IN (107, 108);
DELETE FROM plan_content_question_answer WHERE question_type = 3 AND question_sequence = 2;
PRAGMA user_version = 1; PRAGMA page_size = 1024; VACUUM;"; } | sqlite3 -bail "$assets/planDatabase.db"
