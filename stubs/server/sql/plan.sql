-- planDatabase.db: travel plans (variants, benefits, riders, premiums, sales pitch and FAQ), the
-- mutual-fund advisor's lookups, and the travel quotation tables. Funds are rows of plan_master
-- too (ids 11-16), since the fund screens take their names from it. Numeric columns are declared
-- INTEGER or REAL so that the app's string arguments compare as numbers.
CREATE TABLE plan_master (plan_id INTEGER PRIMARY KEY, plan_name TEXT, plan_search_term TEXT,
  plan_code TEXT, plan_prime_variant INTEGER, plan_currency TEXT, plan_disclaimer TEXT);
CREATE TABLE variant_master (variant_id INTEGER PRIMARY KEY, variant_name TEXT,
  variant_plan_id INTEGER, variant_disclaimer TEXT, variant_has_subvariants INTEGER);
CREATE TABLE benefit_category_master (benefit_category_id INTEGER PRIMARY KEY,
  benefit_category_name TEXT, benefit_display_text TEXT, benefit_table_col_header TEXT);
CREATE TABLE benefit_master (benefit_id INTEGER PRIMARY KEY, benefit_name TEXT,
  benefit_category INTEGER);
CREATE TABLE variant_benefit_mapping (variant_id INTEGER, variant_name TEXT, benefit_id INTEGER,
  benefit_name TEXT, benefit_value TEXT, deductible_value TEXT);
-- sub_variant_id: 1 including USA, 2 excluding USA, 0 for variants without sub-variants.
CREATE TABLE variant_rider_mapping (variant_id INTEGER, sub_variant_id INTEGER, plan_id INTEGER,
  benefit_id INTEGER, rider_code TEXT, rider_benefit_name TEXT, rider_premium_percent INTEGER);
CREATE TABLE variant_premium_mapping (variant_id INTEGER, sub_variant_id INTEGER,
  plan_id INTEGER, variant_code TEXT, age_limit INTEGER, day_limit INTEGER, premium INTEGER);
-- question_type: 1 sales pitch, 2 unique coverage, 3 FAQ.
CREATE TABLE plan_content_question_answer (plan_id INTEGER, question_type INTEGER,
  question_sequence INTEGER, question_icon TEXT, question TEXT, answer_top_image TEXT,
  answer_topline TEXT, answer1_icon TEXT, answer1 TEXT, answer2_icon TEXT, answer2 TEXT,
  answer3_icon TEXT, answer3 TEXT, answer4_icon TEXT, answer4 TEXT, answer_bottomline TEXT);
CREATE TABLE lookup_fund_name (fund_slot INTEGER, fund_id INTEGER);
-- slotN is the share in percent of the fund in slot N (lookup_fund_name), 0 when not chosen.
CREATE TABLE lookup_mutual_fund_selection (id INTEGER PRIMARY KEY, min_age INTEGER,
  max_age INTEGER, min_duration INTEGER, max_duration INTEGER, risk_appetite TEXT,
  lockin_flag TEXT, slot1 INTEGER, slot2 INTEGER, slot3 INTEGER, slot4 INTEGER, slot5 INTEGER,
  slot6 INTEGER);
CREATE TABLE lookup_image_heroline_selection (duration_upto INTEGER, risk TEXT, hero_line TEXT,
  image TEXT);
CREATE TABLE lookup_fund_data (fund_id INTEGER PRIMARY KEY, fund_description TEXT,
  top_image1 TEXT, top_image2 TEXT, specialty_disclaimer TEXT, specialty_icon1 TEXT,
  specialty_line1 TEXT, specialty_icon2 TEXT, specialty_line2 TEXT, specialty_icon3 TEXT,
  specialty_line3 TEXT, product_label TEXT, product_label_disclaimer TEXT, riskometer TEXT,
  tenure_line TEXT, liquidity_options TEXT);
CREATE TABLE lookup_presentation_display_data (general_presentation_top_image1 TEXT,
  presentation_page2_heading TEXT, presentation_page2_disclaimer TEXT,
  presentation_page3_heading TEXT, presentation_page3_disclaimer TEXT, selection_page1_disclaimer TEXT,
  selection_page3_disclaimer TEXT, suggestion_heading TEXT, tenure_heading TEXT, tenure_intro TEXT,
  tenure_icon TEXT, liquidity_heading TEXT, liquidity_intro TEXT, liquidity_icon TEXT,
  product_label_icon TEXT);
CREATE TABLE lookup_mutual_fund_min_investment (fund_id INTEGER PRIMARY KEY,
  lumpsum_minimum REAL, lumpsum_maximum REAL, sip_minimum REAL, sip_maximum REAL,
  sip_min_multiple REAL, lumpsum_min_multiple REAL);
CREATE TABLE lookup_popular_funds_config (fund_id INTEGER, position INTEGER);
CREATE TABLE lookup_fund_data_live (fund_id INTEGER PRIMARY KEY, nav REAL);
CREATE TABLE lookup_quotation_plan_master (plan_id INTEGER PRIMARY KEY, plan_name TEXT,
  plan_code TEXT, category_code TEXT, alternate_name TEXT);
-- premium includes 18 % tax; the row with the smallest max_age, then max_days, that covers the
-- traveller applies.
CREATE TABLE lookup_quotation_plan_premium (plan_id INTEGER, max_age INTEGER, max_days INTEGER,
  premium INTEGER);
CREATE TABLE lookup_quotation_plan_commission (agent_employee_id INTEGER, user_type INTEGER,
  plan_id INTEGER, marketing_support_charges REAL);
CREATE TABLE lookup_quotation_benefit_mapping (plan_id INTEGER, benefit_id INTEGER,
  benefit_name TEXT, benefit_value TEXT, deductible_value TEXT);
-- destination_N is 1 when the slider is offered for destination N (1 worldwide incl. USA,
-- 2 worldwide excl. USA, 3 Asia, 4 Schengen, 5 domestic, 6 inbound).
CREATE TABLE lookup_quotation_plan_selection (slider_id INTEGER, destination_1 INTEGER,
  destination_2 INTEGER, destination_3 INTEGER, destination_4 INTEGER, destination_5 INTEGER,
  destination_6 INTEGER);
-- Read by position: id, name, sum-insured steps, the plan id of each step, annual flag.
CREATE TABLE lookup_quotation_plan_slider (slider_id INTEGER PRIMARY KEY, slider_name TEXT,
  slider_tags TEXT, slider_plan_ids TEXT, is_annual_trip INTEGER);
CREATE TABLE lookup_quotation_plan_rider (plan_id INTEGER, plan_code TEXT, rider_id INTEGER,
  rider_name TEXT, rider_code TEXT, rider_percentage REAL, sequence INTEGER);

INSERT INTO plan_master VALUES
(1,'Annual Multi Trip Plan','Annual','AMT',1,'USD','Each trip is covered for up to 45 days.'),
(2,'Domestic Travel Plan','Domestic','DOM',4,'INR','Trips must be at least 100 km from home.'),
(3,'Inbound Travel Plan','Inbound','INB',6,'USD','For foreign nationals visiting India.'),
(4,'Overseas Travel Plan','Overseas','OVS',8,'USD','Pre-existing illnesses are not covered.'),
(5,'Schengen Travel Plan','Schengen','SCH',19,'EUR','Meets Schengen visa requirements.'),
(11,'Short Term Debt Fund','STF','STF',0,'INR','Mutual fund investments are subject to market risks.'),
(12,'Fixed Income Opportunities Fund','FIOF','FIOF',0,'INR','Mutual fund investments are subject to market risks.'),
(13,'Equity Saver Fund','ESF','ESF',0,'INR','Mutual fund investments are subject to market risks.'),
(14,'Focused 25 Fund','F25','F25',0,'INR','Mutual fund investments are subject to market risks.'),
(15,'Long Term Equity Fund','LTEF','LTEF',0,'INR','ELSS: 3-year lock-in. Mutual fund investments are subject to market risks.'),
(16,'Growth Fund','CGF','CGF',0,'INR','Mutual fund investments are subject to market risks.');

INSERT INTO variant_master VALUES
(1,'Silver',1,'Deductible USD 100 per claim.',1),(2,'Gold',1,'Deductible USD 50 per claim.',1),
(3,'Platinum',1,'No deductible.',1),(4,'Standard',2,'',0),(5,'Plus',2,'',0),(6,'Basic',3,'',0),
(7,'Comprehensive',3,'',0),(8,'Silver',4,'Deductible USD 100 per claim.',0),(9,'Gold',4,'',0),
(10,'Platinum',4,'',0),(11,'Super Platinum',4,'',0),(12,'Senior',4,'Ages 61 to 80.',0),
(13,'Senior Plus',4,'Ages 61 to 80.',0),(14,'Student',4,'Study trips up to 2 years.',0),
(15,'Student Plus',4,'Study trips up to 2 years.',0),(16,'Corporate',4,'',0),(17,'Family',4,'',0),
(18,'Elite',4,'Choose a region: including or excluding USA and Canada.',1),
(19,'Schengen Standard',5,'',0),(20,'Schengen Plus',5,'',0);
-- Each fund's Regular and Direct plans (ids 21-32), which the fund's tabs present and compare.
INSERT INTO variant_master SELECT 2 * plan_id - 1 + n, CASE n WHEN 0 THEN 'Regular' ELSE 'Direct' END,
  plan_id, '', 0 FROM plan_master, (SELECT 0 AS n UNION ALL SELECT 1) WHERE plan_id > 10 ORDER BY 1;

INSERT INTO benefit_category_master VALUES (1,'Health','Medical Expenses','Coverage in '),
(2,'Dental','Dental Treatment','Coverage in '),(3,'Inconvenience','Travel Inconvenience','Benefit Limit');
INSERT INTO benefit_master VALUES (1,'Medical expenses and evacuation',1),(2,'Hospital daily allowance',1),
(3,'Emergency dental treatment',2),(4,'Trip delay (per 12 hours)',3),(5,'Loss of checked-in baggage',3),
(6,'Loss of passport',3);

-- Each variant's values grow with its rank in its plan.
CREATE TEMP TABLE w (id INTEGER, base INTEGER, deductible TEXT);
INSERT INTO w VALUES (1,50000,'100'),(2,25,'Nil'),(3,500,'50'),(4,100,'12 hours'),(5,500,'Nil'),(6,250,'Nil');
CREATE TEMP VIEW ranked AS SELECT v.*, p.plan_code, p.plan_search_term, v.variant_id + 1 -
  (SELECT MIN(variant_id) FROM variant_master m WHERE m.variant_plan_id = v.variant_plan_id) AS r
  FROM variant_master v JOIN plan_master p ON p.plan_id = v.variant_plan_id;
INSERT INTO variant_benefit_mapping SELECT v.variant_id, v.variant_name, b.benefit_id,
  b.benefit_name, CAST(w.base * v.r AS TEXT), w.deductible FROM ranked v, benefit_master b
  JOIN w ON w.id = b.benefit_id ORDER BY v.variant_id, b.benefit_id;
INSERT INTO variant_rider_mapping SELECT v.variant_id, s.n, v.variant_plan_id, r.column1,
  r.column2, r.column3, r.column4 + 2 * (s.n = 1) FROM ranked v,
  (VALUES (1,'ADV','Adventure sports',10),(5,'GOLF','Golf equipment',5),(6,'LAP','Laptop cover',8)) r,
  (SELECT 0 AS n UNION ALL SELECT 1 UNION ALL SELECT 2) s WHERE (s.n > 0) = (v.variant_has_subvariants = 1) AND v.variant_plan_id < 11
  ORDER BY v.variant_id, s.n, r.column1;
INSERT INTO variant_premium_mapping SELECT v.variant_id, 0, v.variant_plan_id,
  v.plan_code || '-' || v.variant_id, a.column1, d.column1,
  CAST(ROUND(CASE v.variant_plan_id WHEN 1 THEN 1200 WHEN 2 THEN 150 WHEN 3 THEN 600 WHEN 4 THEN 500 ELSE 450 END
  * (0.8 + 0.2 * v.r) * a.column2 * d.column2) AS INTEGER) FROM ranked v,
  (VALUES (40,1.0),(60,1.6),(80,2.5)) a, (VALUES (7,1.0),(30,2.0),(90,3.5),(180,5.5)) d
  WHERE v.variant_plan_id < 11 ORDER BY v.variant_id, a.column1, d.column1;

-- Sales pitch, unique coverage and FAQ rows from templates: %n is the plan name, %c the lower-case
-- search term (travel plans) or code (funds), matching the app's drawable names.
CREATE TEMP TABLE t (fund INTEGER, type INTEGER, seq INTEGER, q TEXT, img TEXT, topline TEXT,
  i1 TEXT, a1 TEXT, i2 TEXT, a2 TEXT, i3 TEXT, a3 TEXT, bottom TEXT);
INSERT INTO t VALUES
(0,1,1,'Why sell the %n?','salespitch_%cplan.jpg','Three reasons customers buy it','ic_growmoney_orange.png','Cashless hospitalisation in <b>network hospitals</b> worldwide','ic_expert_orange.png','24x7 emergency assistance in every time zone','ic_quality_orange.png','Claims settled within 7 working days','Quote and issue the policy in under a minute.'),
(0,2,1,'What does the %n cover that others do not?','uniquecoverage_%cplan.jpg','Cover found in few other plans','ic_whatsspecial_orange.png','Adventure sports as an optional rider','ic_lessrisks_orange.png','Home burglary cover while you travel','ic_diversified_orange.png','Compassionate visit by a family member','Ask your customer which riders suit the trip.'),
(0,3,1,'Who can buy the %n?','','','ic_whocaninvest_orange.png','Indian residents aged 6 months to 70 years','ic_lockin_orange.png','Trips must start within 30 days of purchase',NULL,NULL,'Travellers above 70 need a medical declaration.'),
(0,3,2,'How does a customer make a claim?','','','ic_stable_orange.png','Call the 24x7 helpline before treatment','ic_research_orange.png','Upload bills and the claim form in the app',NULL,NULL,'Most claims are settled within 7 working days.'),
(1,1,1,'Why recommend the %n?','%c_salespitch.jpg','What makes it stand out','ic_returns_orange.png','Consistent returns across market cycles','ic_research_orange.png','In-house research team of 20 analysts','ic_quality_orange.png','High-quality, diversified holdings','Start with a SIP of just Rs 500.'),
(1,3,1,'What is special about the %n?','','','ic_whatsspecial_orange.png','Managed by a team with 15 years of experience','ic_largefund_orange.png','Among the larger funds in its category',NULL,NULL,'Past performance may not be sustained in future.'),
(1,3,4,'What is the investment strategy?','','','ic_strategy_orange.png','Bottom-up stock and bond selection','ic_diversified_orange.png','Diversified across sectors and issuers','ic_risks_orange.png','Strict limits on risk per holding','The strategy is reviewed every quarter.'),
(1,3,6,'What does the portfolio hold?','faq_portfolio.jpg','','ic_top10_orange.png','Top 10 holdings make up about 45 % of assets','ic_bigco_orange.png','Mostly large, well-established companies','ic_debt_orange.png','Rest in high-rated debt and cash','Portfolio as of the last month end.');
INSERT INTO plan_content_question_answer SELECT p.plan_id, t.type, t.seq, 'ic_whythis_orange.png',
  replace(t.q,'%n',p.plan_name),
  replace(t.img,'%c',lower(p.plan_search_term)), t.topline, t.i1, t.a1, t.i2, t.a2, t.i3, t.a3, NULL, NULL, t.bottom
  FROM plan_master p JOIN t ON t.fund = (p.plan_id > 10) ORDER BY p.plan_id, t.type, t.seq;

INSERT INTO lookup_fund_name VALUES (1,11),(2,12),(3,13),(4,14),(5,15),(6,16);
INSERT INTO lookup_mutual_fund_selection VALUES
(1,18,45,0,2,'L','YES',70,30,0,0,0,0),(2,18,45,0,2,'M','YES',40,30,30,0,0,0),
(3,18,45,0,2,'H','YES',0,0,60,40,0,0),(4,18,45,3,99,'L','YES',0,50,50,0,0,0),
(5,18,45,3,99,'M','YES',0,0,30,40,30,0),(6,18,45,3,99,'H','YES',0,0,0,30,30,40),
(7,46,100,0,2,'L','YES',100,0,0,0,0,0),(8,46,100,0,2,'M','YES',50,0,50,0,0,0),
(9,46,100,0,2,'H','YES',0,40,60,0,0,0),(10,46,100,3,99,'L','YES',0,60,40,0,0,0),
(11,46,100,3,99,'M','YES',0,0,50,50,0,0),(12,46,100,3,99,'H','YES',0,0,0,40,30,30);
INSERT INTO lookup_image_heroline_selection VALUES
(2,'L','Keep your money safe and ready when you need it','relaxandget'),
(2,'M','Steady income with a little extra growth','stabilityandgrowth'),
(2,'H','Make the most of a short horizon','stabilityandgrowth'),
(99,'L','Relax and get steady returns','relaxandget'),
(99,'M','Stability today, growth tomorrow','stabilityandgrowth'),
(99,'H','No dream too big','nodreamtoobig');
INSERT INTO lookup_fund_data VALUES
(11,'An open-ended short term debt scheme','stf_pg1.png','stf_pg2.png','Returns are not assured.','ic_shortterm_orange.png','Invests in debt maturing in 1 to 3 years','ic_lessrisks_orange.png','Lower interest-rate risk than long bonds','ic_liquidity_orange.png','Redeem any day, no exit load after 30 days','<b>This product is suitable for investors who are seeking*</b><br/>&#8226; Regular income over the short term<br/>&#8226; Investment in debt and money market instruments','*Investors should consult their financial advisers if in doubt.','riskometer_moderatelylow.png','Ideal for 1 to 3 years','Redemption credited in 1 working day'),
(12,'An open-ended dynamic debt scheme','fiof_pg1.png','fiof_pg2.png','Returns are not assured.','ic_debt_orange.png','Seeks opportunities across the yield curve','ic_quality_orange.png','Mostly AA and above rated papers','ic_stable_orange.png','Aims for stable accrual income','<b>This product is suitable for investors who are seeking*</b><br/>&#8226; Income over the medium term<br/>&#8226; Debt across maturities','*Investors should consult their financial advisers if in doubt.','riskometer_moderate.png','Ideal for 2 to 4 years','Exit load 1 % within 12 months'),
(13,'An open-ended scheme investing in equity, arbitrage and debt','esf_pg1.png','esf_pg2.png','Equity exposure varies with markets.','ic_equity_orange.png','Equity for growth','ic_stable_orange.png','Arbitrage and debt for stability','ic_taxsaving_orange.png','Taxed as an equity fund','<b>This product is suitable for investors who are seeking*</b><br/>&#8226; Capital appreciation with income<br/>&#8226; Equity, arbitrage and debt','*Investors should consult their financial advisers if in doubt.','riskometer_moderatelyhigh.png','Ideal for 3 years and more','Exit load 1 % within 12 months'),
(14,'An open-ended equity scheme investing in up to 25 companies','f25_pg1.png','f25_pg2.png','Concentrated portfolios can be volatile.','ic_top5_orange.png','High-conviction portfolio of 25 stocks','ic_bigco_orange.png','Mostly large companies','ic_longterm_orange.png','Built for long-term wealth','<b>This product is suitable for investors who are seeking*</b><br/>&#8226; Long-term capital growth<br/>&#8226; Equity of up to 25 companies','*Investors should consult their financial advisers if in doubt.','riskometer_high.png','Ideal for 5 years and more','Exit load 1 % within 12 months'),
(15,'An open-ended equity linked saving scheme with a 3-year lock-in','lte_pg1.png','lte_pg2.png','Tax benefits are as per current law.','ic_taxsaving_orange.png','Tax deduction under section 80C','ic_lockin_orange.png','Shortest lock-in of tax-saving options','ic_growmoney_orange.png','Grows your money through equity','<b>This product is suitable for investors who are seeking*</b><br/>&#8226; Capital growth with tax benefits<br/>&#8226; Equity with a 3-year lock-in','*Investors should consult their financial advisers if in doubt.','riskometer_moderatelyhigh.png','Ideal for 3 years and more','Locked in for 3 years from each purchase'),
(16,'An open-ended equity scheme across market caps','cgf_pg1.jpg','cgf_pg2.jpg','Mid and small caps can be volatile.','ic_midco_orange.png','Large, mid and small companies','ic_stockmarket_orange.png','Actively managed across cycles','ic_growmoney_orange.png','Aims for long-term growth','<b>This product is suitable for investors who are seeking*</b><br/>&#8226; Long-term capital growth<br/>&#8226; Equity across market caps','*Investors should consult their financial advisers if in doubt.','riskometer_high.png','Ideal for 5 years and more','Exit load 1 % within 12 months');
INSERT INTO lookup_presentation_display_data VALUES ('nodreamtoobig','What makes these funds special',
'Past performance may not be sustained in future.','How long to stay invested','Exit loads are as on the date of this presentation.',
'Mutual fund investments are subject to market risks; read all scheme related documents carefully.',
'Tenure and liquidity are indicative.','Our suggestion for you','Tenure','How long you should stay invested','tenure',
'Liquidity','How soon you can get your money back','liquidity','ic_risks_orange.png');
INSERT INTO lookup_mutual_fund_min_investment VALUES (11,5000,10000000,1000,1000000,100,1),
(12,5000,10000000,1000,1000000,100,1),(13,5000,10000000,500,1000000,100,1),(14,5000,10000000,500,1000000,100,1),
(15,500,1500000,500,150000,500,500),(16,5000,10000000,500,1000000,100,1);
INSERT INTO lookup_popular_funds_config VALUES (13,1),(14,2),(15,3),(11,4);
INSERT INTO lookup_fund_data_live VALUES (11,21.4567),(12,18.9023),(13,14.3311),(14,32.1048),(15,45.7781),(16,112.5034);

-- Quotation plans; q adds each plan's base premium and medical sum insured.
CREATE TEMP TABLE q (plan_id INTEGER, name TEXT, code TEXT, cat TEXT, alt TEXT, base INTEGER, si TEXT);
INSERT INTO q VALUES
(101,'Travel Elite 50K','TE50','1','Elite 50K',900,'USD 50,000'),(102,'Travel Elite 100K','TE100','1','Elite 100K',1200,'USD 100,000'),
(103,'Travel Elite 250K','TE250','1','Elite 250K',1600,'USD 250,000'),(104,'Travel Elite 500K','TE500','1','Elite 500K',2100,'USD 500,000'),
(105,'Travel Asia 25K','TA25','3','Asia 25K',500,'USD 25,000'),(106,'Travel Asia 50K','TA50','3','Asia 50K',700,'USD 50,000'),
(107,'Schengen 30K','SC30','4','Schengen 30K',800,'EUR 30,000'),(108,'Schengen 50K','SC50','4','Schengen 50K',1000,'EUR 50,000'),
(109,'Domestic 1 Lakh','DM1','5','Domestic 1L',150,'INR 1,00,000'),(110,'Domestic 3 Lakh','DM3','5','Domestic 3L',250,'INR 3,00,000'),
(111,'Inbound 50K','IN50','6','Inbound 50K',1100,'USD 50,000'),
(112,'Annual Multi Trip 100K','AM100','1','Annual 100K',5500,'USD 100,000'),(113,'Annual Multi Trip 250K','AM250','1','Annual 250K',7500,'USD 250,000');
INSERT INTO lookup_quotation_plan_master SELECT plan_id, name, code, cat, alt FROM q;
INSERT INTO lookup_quotation_plan_premium SELECT q.plan_id, a.column1, d.column1,
  CAST(ROUND(q.base * a.column2 * d.column2) AS INTEGER) FROM q, (VALUES (40,1.0),(60,1.6),(70,2.5)) a,
  (VALUES (7,1.0),(15,1.4),(30,2.0),(90,3.5),(180,5.5),(365,1.0)) d
  WHERE (q.code LIKE 'AM%') = (d.column1 = 365) ORDER BY q.plan_id, a.column1, d.column1;
INSERT INTO lookup_quotation_plan_commission SELECT 10002, u.column1, q.plan_id, u.column2 FROM q, (VALUES (1,0.10),(2,0.12)) u;
INSERT INTO lookup_quotation_benefit_mapping SELECT q.plan_id, b.column1, b.column2,
  coalesce(b.column3, q.si), b.column4 FROM q, (VALUES (1,'Medical expenses and evacuation',NULL,'100'),
  (2,'Trip delay (per 12 hours)','100','12 hours'),(3,'Loss of checked-in baggage','500','Nil'),(4,'Loss of passport','250','25')) b
  ORDER BY q.plan_id, b.column1;
INSERT INTO lookup_quotation_plan_rider SELECT q.plan_id, q.code, r.column1, r.column2, r.column3, r.column4, r.column5
  FROM q, (VALUES (1,'Adventure sports','ADV',10,1),(2,'Compassionate visit','CMP',5,2),(3,'Cruise cover','CRU',12,3),
  (6,'Laptop cover','LAP',6,4),(8,'Mugging cover','MUG',4,5)) r WHERE q.cat <> '5' OR r.column1 IN (1,6)
  ORDER BY q.plan_id, r.column5;
INSERT INTO lookup_quotation_plan_slider VALUES
(1,'Travel Elite','USD 50K;USD 100K;USD 250K;USD 500K','101;102;103;104',0),(2,'Travel Asia','USD 25K;USD 50K','105;106',0),
(3,'Schengen','EUR 30K;EUR 50K','107;108',0),(4,'Domestic','INR 1 Lakh;INR 3 Lakh','109;110',0),
(5,'Inbound','USD 50K','111',0),(6,'Annual Multi Trip','USD 100K;USD 250K','112;113',1);
INSERT INTO lookup_quotation_plan_selection VALUES (1,1,1,1,0,0,0),(2,0,0,1,0,0,0),(3,1,1,0,1,0,0),
(4,0,0,0,0,1,0),(5,0,0,0,0,0,1),(6,1,1,1,1,0,0);
PRAGMA user_version = 2;
