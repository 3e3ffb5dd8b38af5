-- 调期权 游戏数据库：sqlite3 target/assets/dcegame.db < src/main/sql/dcegame.sql
-- 表结构见 SCHEMA.md。holdposition、result_ranking 运行时写入，发布时为空；
-- events_store 预置 40 条市场消息（ID 0..39），困难模式随机抽取。
--   curOrLaterType  0 当月合约，1 远月合约（持续时间 +10 步）
--   longOrShortType 0 持续 25 步，其他 8 步（0 等待买入期权，1 等待卖出期权，2 多头，3 空头）
--   impactType      0 利多，1 利空，2 偏多，3 偏空，4 剧烈波动（各 8 条）

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TABLE holdposition (
  id            INTEGER PRIMARY KEY AUTOINCREMENT,
  gameCode      TEXT,
  contractName  TEXT,
  type          INTEGER,
  contractType  INTEGER,
  callOrPutType INTEGER,
  hands         INTEGER,
  openPrice     REAL,
  strikePrice   REAL,
  nIndex        INTEGER,
  assemblyId    TEXT,
  assemblyName  TEXT,
  averagePrice  REAL,
  profitAndLoss REAL
);

CREATE TABLE result_ranking (
  id       INTEGER PRIMARY KEY AUTOINCREMENT,
  ranking  INTEGER,
  name     TEXT,
  profit   REAL,
  type     INTEGER,
  date     TEXT
);

CREATE TABLE events_store (
  ID              INTEGER PRIMARY KEY,
  curOrLaterType  INTEGER NOT NULL,
  longOrShortType INTEGER NOT NULL,
  impactType      INTEGER NOT NULL,
  tipMsgStr       TEXT NOT NULL
);

-- impactType 0：利多
INSERT INTO events_store VALUES (0, 0, 2, 0, '美国大豆主产区遭遇干旱，减产担忧升温，豆粕跟涨。');
INSERT INTO events_store VALUES (1, 0, 0, 0, '油厂大豆到港量明显减少，多地停机，豆粕现货偏紧。');
INSERT INTO events_store VALUES (2, 1, 2, 0, '南美大豆出口受阻，远月进口成本抬升，豆粕走强。');
INSERT INTO events_store VALUES (3, 0, 0, 0, '生猪存栏快速回升，饲料需求转旺，豆粕受到支撑。');
INSERT INTO events_store VALUES (4, 1, 0, 0, '机构下调全球大豆产量预估，豆粕远月合约上扬。');
INSERT INTO events_store VALUES (5, 0, 2, 0, '港口大豆库存降至低位，油厂挺价，豆粕报价上调。');
INSERT INTO events_store VALUES (6, 1, 2, 0, '海运费大幅上涨，进口大豆到岸成本增加，利多豆粕。');
INSERT INTO events_store VALUES (7, 0, 0, 0, '下游饲料企业集中补库，豆粕成交放量，价格走高。');

-- impactType 1：利空
INSERT INTO events_store VALUES (8, 0, 3, 1, '巴西大豆丰收，集中上市，国际豆价承压，豆粕走弱。');
INSERT INTO events_store VALUES (9, 0, 1, 1, '油厂开机率升至高位，豆粕库存累积，现货报价下调。');
INSERT INTO events_store VALUES (10, 1, 3, 1, '美国大豆种植面积超出预期，远月豆粕承压下行。');
INSERT INTO events_store VALUES (11, 0, 1, 1, '养殖利润下滑，饲料需求减弱，豆粕提货放缓。');
INSERT INTO events_store VALUES (12, 1, 1, 1, '进口大豆到港量创新高，远月供应宽松，豆粕偏弱。');
INSERT INTO events_store VALUES (13, 0, 3, 1, '饲料配方中豆粕用量下调，需求预期减少，价格回落。');
INSERT INTO events_store VALUES (14, 1, 3, 1, '主产区天气良好，大豆单产有望提高，豆粕下跌。');
INSERT INTO events_store VALUES (15, 0, 1, 1, '油厂为回笼资金低价出货，豆粕现货价格走低。');

-- impactType 2：偏多
INSERT INTO events_store VALUES (16, 0, 2, 2, '部分油厂设备检修，短期豆粕供应略有减少。');
INSERT INTO events_store VALUES (17, 0, 0, 2, '节日前饲料备货启动，豆粕需求小幅回暖。');
INSERT INTO events_store VALUES (18, 1, 2, 2, '美豆出口销售数据好于预期，远月豆粕小幅走强。');
INSERT INTO events_store VALUES (19, 0, 0, 2, '水产养殖进入旺季，豆粕消费略有增加。');
INSERT INTO events_store VALUES (20, 1, 0, 2, '产区局部降雨偏少，市场略有担忧，豆粕温和上涨。');
INSERT INTO events_store VALUES (21, 0, 2, 2, '豆粕库存小幅下降，油厂报价稳中偏强。');
INSERT INTO events_store VALUES (22, 1, 2, 2, '人民币小幅贬值，进口大豆成本微升，豆粕偏强。');
INSERT INTO events_store VALUES (23, 0, 0, 2, '菜粕价格上涨，部分需求转向豆粕，豆粕获得支撑。');

-- impactType 3：偏空
INSERT INTO events_store VALUES (24, 0, 3, 3, '油厂开机率小幅回升，豆粕供应略有增加。');
INSERT INTO events_store VALUES (25, 0, 1, 3, '下游采购谨慎，随用随买，豆粕成交清淡。');
INSERT INTO events_store VALUES (26, 1, 3, 3, '南美大豆播种顺利，远月豆粕小幅走弱。');
INSERT INTO events_store VALUES (27, 0, 1, 3, '豆粕库存连续两周增加，价格稳中偏弱。');
INSERT INTO events_store VALUES (28, 1, 1, 3, '国家增加大豆储备投放，市场供应预期转宽松。');
INSERT INTO events_store VALUES (29, 0, 3, 3, '杂粕价格下跌，替代需求增加，豆粕略显疲软。');
INSERT INTO events_store VALUES (30, 1, 3, 3, '美豆出口销售不及预期，远月豆粕小幅回落。');
INSERT INTO events_store VALUES (31, 0, 1, 3, '人民币小幅升值，进口大豆成本微降，豆粕偏弱。');

-- impactType 4：剧烈波动
INSERT INTO events_store VALUES (32, 0, 0, 4, '美国农业部报告即将发布，市场分歧加大，豆粕大幅波动。');
INSERT INTO events_store VALUES (33, 1, 2, 4, '主产区天气预报多变，远月豆粕上下剧烈震荡。');
INSERT INTO events_store VALUES (34, 0, 3, 4, '国际贸易政策传闻不断，豆粕多空激烈交锋。');
INSERT INTO events_store VALUES (35, 0, 0, 4, '资金大量进出豆粕期货，持仓量急剧变化，价格宽幅震荡。');
INSERT INTO events_store VALUES (36, 1, 1, 4, '南美主要港口罢工消息反复，远月豆粕波动加剧。');
INSERT INTO events_store VALUES (37, 0, 2, 4, '国际原油价格暴涨暴跌，带动农产品和豆粕剧烈波动。');
INSERT INTO events_store VALUES (38, 1, 3, 4, '大豆进口关税政策待定，远月豆粕走势难以判断。');
INSERT INTO events_store VALUES (39, 0, 1, 4, '期权临近到期，豆粕价格在行权价附近来回拉锯。');

COMMIT;
